/*
 * Shows the feed as a scrolling list of users and hands user actions and paging to an injected
 * presenter, which calls back through the view methods here. init binds the presenter, builds the
 * adapter and a scroll listener that asks for the next page, then starts the presenter; resume,
 * pause and destroy are forwarded to it. The toggle button passes control to the navigator, and a
 * payment screen opened with code 2002 returns either a success that resends a held reaction or a
 * purchase error with its reason.
 */
package com.solvovia.lover.ui._main.users.feed_likes.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class FeedFragment extends UsersBaseFragment implements FeedView {

    public static final String TAG = FeedFragment.class.getSimpleName();

    @Inject
    FeedPresenter_ presenter;
    @Inject
    MainNavigator navigator;
    @Inject
    AnalyticsManager analyticsManager;
    UserListAdapter_ adapter;
    private AutoLoadingListener autoLoadingListener;

    /**
     * The flag is read back in init, so a fragment made without this method has no arguments and
     * init fails on getArguments().
     */
    public static FeedFragment newInstance(boolean toggleState) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putBoolean("TOGGLE_STATE", toggleState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public void injectComponents() {
        getMainComponent().inject(this);
    }

    @Override
    public void init() {
        // The view is set before anything else, and presenter.init runs last, after the adapter
        // and scroll listener exist, because the presenter's callbacks use both.
        presenter.setView(this);

        searchProgress.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());
        searchProgress3.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());

        mToggleButton.setChecked(getArguments().getBoolean("TOGGLE_STATE"));
        mToggleButton.setOnClickListener((View v) -> toggleClicked());

        // The adapter starts empty and fills only through setAdapterList and updateAdapterList.
        adapter = new UserListAdapter_(getContext());
        adapter.setType(SearchType.USERS_ALL);
        List<UserUI> users = new ArrayList<>();

        adapter.setUsersList(users);
        adapter.setUserCallbacks(presenter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        usersRecyclerView.setLayoutManager(layoutManager);
        usersRecyclerView.setAdapter(adapter);

        // Requests the next page and marks loading, so the listener does not fire again until
        // setLoadingResults(false).
        autoLoadingListener = new AutoLoadingListener(layoutManager, () -> {
            presenter.requestNextResults();
            setLoadingResults(true);
        });
        usersRecyclerView.addOnScrollListener(autoLoadingListener);

        // With change animations off and zero change duration, updated rows such as new reactions
        // redraw in place without a cross-fade.
        RecyclerView.ItemAnimator feedItemAnimator = usersRecyclerView.getItemAnimator();
        if (feedItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) feedItemAnimator).setSupportsChangeAnimations(false);
            feedItemAnimator.setChangeDuration(0);
        }

        presenter.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        // The presenter stops before the adapter is cleared, so it does not push results into an
        // emptied list.
        presenter.destroy();
        adapter.clear();
        super.onDestroy();
    }

    public void setLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdapterList(List<UserUI> usersSearchResultUIList) {
        // Both counts leave out one adapter item; an item count of 1 after adding gives count 0,
        // which shows the loading screen, tells the navigator, and skips the scrolling below.
        int previousCount = adapter.getItemCount() - 1;
        adapter.addAll(usersSearchResultUIList);
        int count = adapter.getItemCount() - 1;

        setLoading(count == 0);
        if (count == 0) {
            setLoading(true);
            showNoSoul();
            return;
        }

        verifyScrollingState();
        navigator.setNoSoulShown(getContext(), true);

        // Example: 0 before and 5 after means a first page, so the list jumps to the top with a 10
        // pixel offset; later pages instead return to the listener's last visible item if it still
        // exists.
        if (previousCount == 0 && count > 0) {
            LinearLayoutManager manager = (LinearLayoutManager) usersRecyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset(0, 10);
        } else if (adapter.getItemCount() - 1 >= autoLoadingListener.getLastVisibleItem())
            usersRecyclerView.getLayoutManager().scrollToPosition(autoLoadingListener.getLastVisibleItem());
    }

    @Override
    public void updateAdapterList(List<UserUI> resultUIList) {
        adapter.addAll(resultUIList);
    }

    @Override
    public void showReportDialog(UserUI userUI) {
        AlertDialog reportDialog = presenter.createReportDialog(getActivity(), userUI);
        reportDialog.show();
    }

    @Override
    public void updateReactions(List<EventReaction> reactions) {
        adapter.updateReactions(reactions);
    }

    @Override
    public void removeUser(UserUI user) {
        adapter.removeUser(user);

        // Removing the last user shows the loading screen over the empty list.
        if (adapter.getUsers().size() == 0)
            setLoading(true);
    }

    public void showNoSoul() {
        navigator.noSoulReceived(getContext());
    }

    @Override
    public void showToggleLikes(int newLikes) {
        mToggleButton.setNewLikes(newLikes);
    }

    @Override
    public void verifyScrollingState() {
        super.verifyScrollingState();
    }

    @Override
    public void clearListOfUsers() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingResults(boolean show) {
        // The listener flag changes at once so scrolling stops requesting pages, while the adapter
        // change is posted to the main looper and runs after the current callback, such as the
        // scroll callback that calls this with true.
        autoLoadingListener.setAlreadyLoading(show);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> adapter.setLoadingNewUsers(show));
    }

    @Override
    public void showBanned() {
        Log.e(TAG, "403 - USER BANNED");
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached; finishing the host keeps the user
        // from going back to the feed.
        if (activity != null) {
            activity.startActivity(new Intent(activity, BannedActivity.class));
            activity.finish();
        }
    }

    @Override
    public void animateCard(ImageView imageView) {
        ((MainActivity_) getActivity()).animateCard(imageView);
    }

    @Override
    public void startChat(String matchId) {
        navigator.showChatRoom(matchId);
    }

    @Override
    public void paymentRequired() {
        Intent intent = new Intent(getContext(), PrePaygateActivity.class);
        // Code 2002 is the one onActivityResult matches.
        startActivityForResult(intent, 2002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 3001 resends the held reaction; 3002 with a PURCHASE_ERROR_REASON extra passes
        // that reason to the presenter. Any other result, or 3002 without the extra, falls through
        // to super.
        if (requestCode == 2002) {
            if (resultCode == 3001) {
                Log.d(TAG, "onActivityResult: PAY_GATE_REQUEST_CODE");
                presenter.resendRemainingReaction();
                return;
            }
            if (resultCode == 3002) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("PURCHASE_ERROR_REASON")) {
                    String reason = data.getExtras().getString("PURCHASE_ERROR_REASON");
                    presenter.paymentError(reason);
                    return;
                } else
                    Log.e(TAG, "PURCHASE ERROR - Intent null or doesn't contain key reason");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch from this fragment carries its request code as an extra, so the started
        // activity can read it.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    public void toggleClicked() {
        analyticsManager.feedTapped("ON");
        // Ignore further taps until the switch has been handled
        mToggleButton.setOnClickListener(null);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> mSearchBar.setExpanded(true), 0);
        handler.postDelayed(() -> navigator.toggleClicked(), 0);
        handler.postDelayed(() -> mToggleButton.setOnClickListener(view -> toggleClicked()), 0);
    }

}
