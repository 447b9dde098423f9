/*
 * Shows a scrolling list of users of search type USERS_LIKING, fed by the injected presenter, and
 * passes taps on the rows back to that presenter. init builds the adapter and a scroll listener
 * that asks the presenter for the next page, then starts the presenter. The presenter sends pages,
 * updates, reactions and errors back through the LikesView_ methods. Lifecycle calls are forwarded
 * to the presenter, and onDestroy detaches it before the adapter is emptied. A reaction that needs
 * payment opens the paygate for a result, and a purchase makes the presenter resend the reaction
 * it kept.
 */
package com.solvovia.lover.ui._main.users.feed_likes.likes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solvovia.lover.R;
import com.solvovia.lover.model.UserUI;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui._main.users.adapter.UserListAdapter_;
import com.solvovia.lover.ui._main.users.feed_likes.UsersBaseFragment;
import com.solvovia.lover.ui._main.users_search.adapters.listeners.AutoLoadingListener;
import com.solvovia.lover.ui.authorization.banned.BannedActivity;
import com.solvovia.lover.ui.paygate.PrePaygateActivity;

import io.privivex.kit.businesslogic.interactors.SearchType;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.dto.event.EventReaction;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The layout fields used below, such as usersRecyclerView, mToggleButton and loading, are
 * inherited rather than declared here.
 */
public class LikesFragment_ extends UsersBaseFragment implements LikesView_ {

	public static final String TAG = LikesFragment_.class.getSimpleName();

	@Inject
	LikesPresenter_ presenter;

	@Inject
	MainNavigator navigator;

	@Inject
	AnalyticsManager analyticsManager;

	/**
	 * Created in init and read by setAdapterList and setLoadingResults, so neither may run before
	 * init.
	 */
	private AutoLoadingListener autoLoadingListener;
	UserListAdapter_ adapter;


	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param toggleState whether the toggle should be switched on (true) or off (false)
	 * @return A new instance of fragment LikesFragment_.
	 */
	public static LikesFragment_ newInstance(boolean toggleState) {
		LikesFragment_ fragment = new LikesFragment_();
		Bundle args = new Bundle();
		// Read back in init to set the toggle's checked state, so the key must match there.
		args.putBoolean("TOGGLE_STATE", toggleState);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_feed;
	}

	@Override
	public void init() {

		// The view is set before presenter.init at the end, so results from the streams that call
		// opens find a view to call.
		presenter.setView(this);
		searchProgress.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());
		searchProgress3
				.getIndeterminateDrawable()
				.setColorFilter(presenter.getProgressBarColorFilter());

		toggleDescription.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
		nobodyYetText.setText(getString(R.string.likes_nobody_interested_yet));
		mToggleButton.setChecked(getArguments().getBoolean("TOGGLE_STATE"));
		mToggleButton.setOnClickListener(view -> toggleClicked());

		adapter = new UserListAdapter_(getContext());

		adapter.setType(SearchType.USERS_LIKING);
		adapter.setUsersList(new ArrayList<>());
		adapter.setUserCallbacks(presenter);

		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		usersRecyclerView.setLayoutManager(manager);
		usersRecyclerView.setAdapter(adapter);

		// Scrolling near the end asks for the next page and flags loading at once; the presenter
		// drops repeat requests while a page is pending.
		autoLoadingListener = new AutoLoadingListener(manager, () -> {
			presenter.requestNextResults();
			setLoadingResults(true);
		});

		usersRecyclerView.addOnScrollListener(autoLoadingListener);

		// With change animations off, rows updated in place by updateAdapterList and
		// updateReactions redraw without a cross-fade.
		RecyclerView.ItemAnimator animator = usersRecyclerView.getItemAnimator();
		if (animator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
			animator.setChangeDuration(0);
		}

		// Runs last because the presenter's streams call setAdapterList and setLoadingResults,
		// which need the adapter and scroll listener built above.
		presenter.init();

	}

	@Override
	public void injectComponents() {
		getMainComponent().inject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.resume();
	}

	@Override
	public void onPause() {
		presenter.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The presenter is detached and unsubscribed first, so no late result reaches the adapter
		// after it is cleared.
		presenter.destroy();
		adapter.clear();
		super.onDestroy();
	}

	public void setLoading(boolean b) {
		loading.setVisibility(b ? View.VISIBLE : View.GONE);
	}


	@Override
	public void setAdapterList(List<UserUI> userUIList) {
		// Both counts leave out one adapter item. Example: with 1 item before and 21 after,
		// initialSize is 0 and existingCount is 20, so the first branch below scrolls to the top
		// with a 10 pixel offset. If existingCount is 0, the loading view is shown.
		int initialSize = adapter.getItemCount() - 1;
		adapter.addAll(userUIList);
		int existingCount = adapter.getItemCount() - 1;

		setLoading(existingCount == 0);
		if (existingCount == 0) {
			setLoading(true);
		}
		// If this is not the first page, the list scrolls back to the scroll listener's last
		// visible position while that position is still in range, so an appended page keeps the
		// place.
		if (initialSize == 0 && existingCount > 0) {
			((LinearLayoutManager) usersRecyclerView.getLayoutManager())
					.scrollToPositionWithOffset(0, 10);
		} else if (adapter.getItemCount() - 1 >= autoLoadingListener.getLastVisibleItem()) {
			usersRecyclerView.getLayoutManager().scrollToPosition(autoLoadingListener.getLastVisibleItem());
		}

	}

	@Override
	public void updateAdapterList(List<UserUI> userUIList) {
		adapter.updateExisting(userUIList);
	}

	@Override
	public void showReportDialog(UserUI userUI) {
		AlertDialog alertDialog = presenter.createReportDialog(getActivity(), userUI);
		alertDialog.show();
	}

	@Override
	public void updateReactions(List<EventReaction> reactions) {
		adapter.updateReactions(reactions);
	}

	@Override
	public void removeUser(UserUI user) {
		adapter.removeUser(user);
		// An emptied list shows the loading view, just as setAdapterList does for an empty result.
		if (adapter.getUsers().size() == 0) {
			setLoading(true);
		}
	}

	@Override
	public void showToggleLikes(int count) {
		mToggleButton.setNewLikes(count);
	}

	@Override
	public void clearListOfUsers() {
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setLoadingResults(boolean value) {
		// The listener flag is set at once so further scrolling can't start another page. The
		// adapter's loading-row change is posted to the main looper and runs after the current
		// message, such as a scroll callback.
		autoLoadingListener.setAlreadyLoading(value);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> adapter.setLoadingNewUsers(value));
	}

	@Override
	public void startChat(String userId) {
		navigator.showChatRoom(userId);
	}

	@Override
	public void paymentRequired() {
		// Must equal the request code checked in onActivityResult, where it is declared
		// separately.
		final int PAY_GATE_REQUEST_CODE = 2002;
		startActivityForResult(new Intent(getContext(), PrePaygateActivity.class), PAY_GATE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		final int PAY_GATE_REQUEST_CODE = 2002;
		final int PAY_RESULT_BUY = 3001;
		final int PAY_RESULT_ERROR = 3002;

		// Result 3001 replays the reaction the presenter kept and returns. Result 3002 with a
		// reason extra sends that reason to analytics and returns. Any other result, or 3002 with
		// no reason, falls through to super.
		if (requestCode == PAY_GATE_REQUEST_CODE) {
			if (resultCode == PAY_RESULT_BUY) {
				Log.d(TAG, "onActivityResult: PAY_GATE_REQUEST_CODE");
				presenter.resendRemainingReaction();
				return;

			} else if (resultCode == PAY_RESULT_ERROR) {
				if (data != null && data.getExtras() != null
						&& data.getExtras().containsKey("PURCHASE_ERROR_REASON")) {
					String errorMessage = data.getExtras().getString("PURCHASE_ERROR_REASON");
					presenter.paymentError(errorMessage);
					return;
				} else {
					Log.e(TAG, "PURCHASE ERROR - Intent null or doesn't contain key reason");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every launch through this method carries its request code as the extra "requestCode",
		// including the paygate launch.
		intent.putExtra("requestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
	}

	public void toggleClicked() {

		// The listener is removed, then the three posts run in order on the main thread after this
		// click returns: expand the search bar, switch through the navigator, and restore the
		// listener last, so taps made before then do nothing.
		mToggleButton.setOnClickListener(null);
		analyticsManager.feedTapped("OFF");

		Handler handler = new Handler(Looper.getMainLooper());

		handler.postDelayed(() -> mSearchBar.setExpanded(true), 0);
		handler.postDelayed(() -> navigator.toggleClicked(), 0);
		handler.postDelayed(() -> mToggleButton.setOnClickListener(view -> toggleClicked()), 0);
	}

	@Override
	public void showBanned() {
		Log.e(TAG, "403 - USER BANNED");
		Activity activity = getActivity();
		// getActivity is null once the fragment is detached, and then no screen is opened.
		if (activity != null) {
			activity.startActivity(new Intent(activity, BannedActivity.class));
			activity.finish();
		}
	}

	@Override
	public void animateCard(ImageView cardContent) {
		((MainActivity_) getActivity()).animateCard(cardContent);
	}
}
