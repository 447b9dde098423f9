/*
 * Shows another chat participant's profile: a photo pager with a map page, a distance label, the
 * time left in the chat, and buttons to delete the chat or report the user. init hides the like,
 * dislike and start-chat controls, attaches itself to the presenter, then asks it to load the user
 * and the remaining time. The presenter answers through the OthersProfileView callbacks
 * showLoading, setUser, setTime and chatDeleted. The delete and report actions open dialogs whose
 * choices are passed back to the presenter.
 */
package com.solvovia.lover.ui.chatroom.others;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.model.UserUI;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui._main.users_search.adapters.UserPhotoHorizontalAdapter;
import com.solvovia.lover.ui.chatroom.OthersProfileActivity;
import com.solvovia.lover.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.utils.logging.Log;

import java.util.Locale;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

public class OthersProfileFragment extends BaseFragment implements OthersProfileView {

    public static final String TAG = OthersProfileFragment.class.getSimpleName();

    @BindView(R.id.searchUserViewPager)
    ViewPager pager;
    @BindView(R.id.searchUserPagerIndicator)
    CircleIndicator indicator;
    @BindView(R.id.searchUserViewLikeBtn)
    ImageView likeBtn;
    @BindView(R.id.searchUserViewStartChatBtn)
    ImageView startChatBtn;
    @BindView(R.id.searchUserViewDislikeBtn)
    ImageView dislikeBtn;
    @BindView(R.id.searchUserReportBtn)
    ImageView reportBtn;
    @BindView(R.id.searchUserViewProgressBar)
    ProgressBar progress;
    @BindView(R.id.searchUserWantsToMeet)
    LinearLayout likedLayout;
    @BindView(R.id.searchUserDistanceTxt)
    TextView distance;
    @BindView(R.id.fragChatUserDeleteBtn)
    Button deleteBtn;
    @BindView(R.id.chatDetailsTime)
    TextView chatDetailsTime;

    @Inject
    OthersProfilePresenter presenter;

    @Inject
    MainNavigator navigator;

    @Inject
    AnalyticsManager analyticsManager;

    /**
     * Created in setUser only when the user has a location; the page listener and the photo
     * loading both read it, so it stays null otherwise.
     */
    UserPhotoHorizontalAdapter adapter;

    /**
     * The arguments bundle is empty; the user and chat come from the presenter, not from
     * arguments.
     */
    public static OthersProfileFragment newInstance() {
        OthersProfileFragment f = new OthersProfileFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void init() {
        // These controls exist in the layout but are not used on this screen, so they are hidden;
        // the progress bar stays hidden until the presenter calls showLoading.
        likeBtn.setVisibility(View.GONE);
        dislikeBtn.setVisibility(View.GONE);
        startChatBtn.setVisibility(View.GONE);
        likedLayout.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        analyticsManager.setScreenName("Profile");

        deleteBtn.setOnClickListener(view -> showDeleteDialog());

        // The view must be set before loadUser and setTime, because both call back into it
        // straight away.
        presenter.setView(this);
        presenter.loadUser();
        presenter.setTime();
    }

    @Override
    public void setTime(double time) {
        // time is in seconds and is never negative, because the presenter clamps it to 0. Below 1
        // the chat counts as ended, 60 or more shows whole minutes, and anything in between shows
        // the under-a-minute text.
        if (time < 1) {
            chatDetailsTime.setText(R.string.chat_ended);
        } else if (time >= 60) {
            // The cast applies to time before the division, so this is integer division rounding
            // down: 150.7 becomes 150, which gives 2 minutes.
            int val = (int) time / 60;
            chatDetailsTime.setText(String.format(getString(R.string.chat_will_end_in___minutes), val));
        } else {
            chatDetailsTime.setText(R.string.chat_will_end_les_one_minute);
        }
    }

    @Override
    public void chatDeleted(String removedChannelName) {
        // Only an OthersProfileActivity host is told about the deletion; under any other host
        // nothing more happens.
        if (getActivity() instanceof OthersProfileActivity) {
            ((OthersProfileActivity) getActivity()).chatDeleted(removedChannelName);
        }
    }


    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUser(UserUI user) {
        // Hides the spinner that showLoading made visible.
        progress.setVisibility(View.GONE);

        Context context = getActivity();
        String photoURL = user.getPhotoURL();
        int screenWidth = ScreenUtils.getScreenWidthInPixels(context);
        if (user.isLocationPresented()) {
            double distanceInKm = 0;
            try {
                // The presenter formats the distance as, for example, "3.5 km", so the number
                // before the first space is taken and parsed back.
                String dist = user.getDistance();
                if (dist.contains(" ")) {
                    dist = dist.split(" ")[0];
                }
                distanceInKm = Double.parseDouble(dist);
            } catch (NumberFormatException e) {
                // If parsing fails, distanceInKm stays 0, which falls into the nearby branch
                // below.
                Log.e(TAG, "Error: " + e.getMessage());
            }

            if (distanceInKm >= 0) {
                // Example: 0.8 shows the nearby text in red, and 3.456 shows "3.5 km" in black; a
                // negative value clears the label.
                if (distanceInKm <= 1) {
                    distance.setText(context.getString(R.string.profile_distance_nearby));
                    distance.setTextColor(ContextCompat.getColor(context, R.color.pure_red));
                } else {
                    String strDist = String.format(Locale.US, "%.01f km", distanceInKm);
                    distance.setText(strDist);
                    distance.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            } else {
                distance.setText("");
            }

            int zoomLevel = 14;

            // The adapter is built from the user's coordinates; the page listener below loads its
            // map only when that page is selected.
            adapter = new UserPhotoHorizontalAdapter(context, user.getLat(),
                    user.getLng(), 500, zoomLevel, screenWidth);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // the second page holds the map, load it lazily
                    if (position == 1 && adapter != null && adapter.getMapView() != null) {
                        adapter.getMapView().loadMap();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Without a location, no adapter is created here, so the pager gets no new pages.
            distance.setText(context.getResources().getText(R.string.infinity_km));
        }

        // adapter is non-null only if the location branch ran in this call or an earlier one, so a
        // first call for a user without a location loads no photo.
        if (photoURL != null && !photoURL.isEmpty() && adapter != null) {
            Picasso.with(context).load(photoURL).into(adapter.getPhotoImageView());
        }

        // The report listener is attached only once a user has been shown.
        reportBtn.setOnClickListener(v -> showReport());
    }

    /**
     * Every item in the options list triggers deletion, because the chosen index i is not checked.
     * The returned boolean is not used by the click listener set in init.
     */
    private boolean showDeleteDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.remove_request_title)
                .setItems(R.array.chat_click_options, (dialogInterface, i) -> {
                    analyticsManager.profileTapped("delete_chat");
                    presenter.deleteChat();
                })
                .show();
        return true;
    }

    private void showReport() {
        Log.i(TAG, "showReport: Showing report...");
        FrameLayout layout = new FrameLayout(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Report")
                .setView(layout)
                .setCancelable(true);

        // When given a non-null root, inflate attaches the layout to that root and returns the
        // root, so reportDialog is the FrameLayout and findViewById searches the inflated report
        // layout.
        final View reportDialog = LayoutInflater.from(getActivity()).inflate(R.layout.view_report, layout);
        EditText comment = reportDialog.findViewById(R.id.reportComment);

        builder.setView(reportDialog)
                .setPositiveButton("Send", (dialogInterface, i) -> {
                    String commentTxt = comment.getText().toString();
                    presenter.reportUser(commentTxt);
                });
        builder.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_user;
    }

    @Override
    public void injectComponents() {
        // The chat room component supplies the presenter, navigator and analytics fields.
        getChatRoomComponent().inject(this);
    }
}
