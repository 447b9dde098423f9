/*
 * Binds one user card: a photo pager backed by UserPhotoHorizontalAdapter, a distance label, and
 * the like, start-chat, dislike and report buttons. setItem builds a fresh pager adapter on each
 * bind, and loadPhoto then loads into that adapter's image view, so the adapter must exist first.
 * Clicks run an optional heart animation and then report the reaction through the ReactionHandler
 * given at construction, which the list adapter implements. performLike hides the real card, and
 * the list adapter calls clearAnimations before each rebind to show it again.
 */
package com.solvovia.lover.ui._main.users.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.model.UserUI;
import com.solvovia.lover.ui._main.users.search_old.ReactionHandler;
import com.solvovia.lover.ui._main.users_search.adapters.UserPhotoHorizontalAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.privivex.utils.logging.Log;

import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

public class UserViewHolder_ extends LoadingViewHolder_ {

    public static final String TAG = UserViewHolder_.class.getSimpleName();
    /**
     * Created once per holder so setItem can remove and re-add the same instance, keeping a single
     * listener on the pager across rebinds.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Zoom level handed to the pager adapter together with the user's coordinates.
     */
    private final int zoomLevel = 14;
    private ReactionHandler reactionHandler;

    @BindView(R.id.searchUserViewStartChatBtn)
    ImageView startChatBtn;
    @BindView(R.id.searchUserViewLikeBtn)
    AppCompatImageButton likeBtn;
    @BindView(R.id.searchUserViewDislikeBtn)
    ImageView dislikeBtn;
    @BindView(R.id.reportButtonContainer)
    RelativeLayout reportButton;

    @BindView(R.id.searchUserPagerIndicator)
    CircleIndicator indicator;

    @BindView(R.id.searchUserViewPager)
    ViewPager pager;

    @BindView(R.id.searchUserViewProgressBar)
    ProgressBar progress;

    @BindView(R.id.searchUserWantsToMeetTxt)
    TextView likedText;
    @BindView(R.id.searchUserDistanceTxt)
    TextView distance;

    @BindView(R.id.icHeart)
    ImageView icHeart;
    @BindView(R.id.icHeartHidden)
    ImageView icHeartHidden;

    @BindView(R.id.cardContainer)
    PercentRelativeLayout cardContainer;
    @BindView(R.id.screenshotContainer)
    FrameLayout screenshotContainer;

    private Context context;

    private String photoUrl;

    /**
     * Default width used until setItem supplies the measured one.
     */
    private int screenWidth = 1080;

    private int loadCount = 0;

    private UserPhotoHorizontalAdapter adapter;

    private UserUI userUI;

    public UserViewHolder_(Context context, ReactionHandler reactionHandler, View itemView) {
        super(itemView);

        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is where the map is loaded: the adapter is created on demand when a user
                // is bound, and its map loads only once that page is selected.
                if (position == 1) {
                    if (adapter == null && userUI != null) {
                        instantiateAdapter();
                    }
                    if (adapter != null && adapter.getMapView() != null) {
                        adapter.getMapView().loadMap();
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        ButterKnife.bind(this, itemView);
        this.context = context;
        this.reactionHandler = reactionHandler;
    }

    /**
     * Requires userUI to be set, since it reads the user's latitude and longitude.
     */
    public void instantiateAdapter() {
        adapter = new UserPhotoHorizontalAdapter(context, userUI.getLat(), userUI.getLng(), 1000, zoomLevel, screenWidth);
    }

    /**
     * Each bind replaces userUI, rebuilds the pager adapter and reattaches the indicator before
     * loadPhoto, which depends on that adapter.
     */
    public void setItem(final UserUI user, int screenWidth, String photoUrl) {
        userUI = user;
        this.screenWidth = screenWidth;

        double distanceInKm = 0;

        if (photoUrl == null || photoUrl.isEmpty()) {
            Log.e(TAG, "photo url null for user " + user.getId());
        }

        this.photoUrl = photoUrl;

        instantiateAdapter();

        pager.setAdapter(adapter);
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener);
        indicator.setViewPager(pager);

        // Examples: "0.4" shows the nearby text in red, "12.345" shows "12.3 km" in black, and a
        // negative value blanks the label. An unparsable value leaves 0, which also shows nearby;
        // Locale.US keeps a dot as the decimal separator.
        if (user.isLocationPresented()) {
            try {
                distanceInKm = Double.parseDouble(user.getDistance());
            } catch (NumberFormatException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }

            if (distanceInKm >= 0) {
                if (distanceInKm <= 1) {
                    distance.setText(context.getString(R.string.profile_distance_nearby));
                    distance.setTextColor(ContextCompat.getColor(context, R.color.pure_red));
                } else {
                    distance.setText(String.format(Locale.US, "%.01f km", distanceInKm));
                    distance.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            } else {
                distance.setText("");
            }
        } else {
            distance.setText("");
        }

        loadPhoto();

        if (user.isLikesMe()) {
            setLiked();
        } else {
            setNotLiked();
        }

        likedText.setText(String.format(context.getString(R.string.s_d_like_to_meet_you),
                context.getString(user.isMan() ? R.string.likeman : R.string.likewoman)));

        // Like and start chat both go through performLike with "liked"; dislike and report skip
        // the animation and react at once.
        likeBtn.setOnClickListener(v -> performLike(v, "liked", user));
        startChatBtn.setOnClickListener(v -> performLike(v, "liked", user));
        dislikeBtn.setOnClickListener(v -> react(v, "dislike", user));
        reportButton.setOnClickListener(v -> react(v, "block", user));
    }

    /**
     * Snapshots the card into a standalone ImageView with the same layout params, so the copy can
     * be animated while the real card is hidden.
     */
    public ImageView createCardToAnimate() {
        ImageView view = new ImageView(context);
        view.setLayoutParams(cardContainer.getLayoutParams());
        view.setImageBitmap(loadBitmapFromView(cardContainer));
        return view;
    }

    /**
     * The view needs a non-zero width and height, since createBitmap rejects zero sizes; it is
     * laid out again at its current bounds before drawing.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * For the like button, the heart fades in while rising 80 px past the card centre in 200 ms,
     * settles at the centre from 200 to 600 ms and fades out from 600 to 900 ms, and the reaction
     * is sent when the fade ends. For the start-chat button the centering delay stays 0, so the
     * fade runs from 400 to 700 ms: START_CHAT is posted at 650 ms and the passed reaction follows
     * at 700 ms.
     */
    public void performLike(final View view, final String reaction, final UserUI user) {

        try {
            // The card centre in parent coordinates sets the heart's vertical travel; the
            // on-screen centre below becomes the snapshot's pivot.
            float cardCentreX = cardContainer.getX() + cardContainer.getWidth() / 2;
            float cardCentreY = cardContainer.getY() + cardContainer.getHeight() / 2;
            int[] location = new int[2];
            cardContainer.getLocationOnScreen(location);
            float imageCentreX = location[0] + cardContainer.getWidth() / 2;
            float imageCentreY = location[1] + cardContainer.getHeight() / 2;

            ImageView imageView = createCardToAnimate();
            imageView.setPivotX(imageCentreX);
            imageView.setPivotY(imageCentreY);
            reactionHandler.animateCard(imageView);
            // The real card stays invisible until clearAnimations runs on the next bind.
            cardContainer.setVisibility(View.INVISIBLE);

            float likeCentreX = likeBtn.getX() + likeBtn.getWidth() / 2;

            AnimatorSet heartAppearing = new AnimatorSet();
            heartAppearing.setInterpolator(new AccelerateDecelerateInterpolator());
            heartAppearing.playTogether(
                    ObjectAnimator.ofFloat(icHeart, "alpha", 1),
                    ObjectAnimator.ofFloat(icHeart, "scaleX", 1.3f),
                    ObjectAnimator.ofFloat(icHeart, "scaleY", 1.3f),
                    ObjectAnimator.ofFloat(icHeart, "translationY", -(cardCentreY + 80))
            );
            heartAppearing.setDuration(200);

            AnimatorSet heartCentering = new AnimatorSet();
            heartCentering.setInterpolator(new AccelerateDecelerateInterpolator());
            heartCentering.play(ObjectAnimator.ofFloat(icHeart, "translationY", -cardCentreY));
            heartCentering.setDuration(400);

            AnimatorSet heartDisappearing = new AnimatorSet();
            heartDisappearing.setInterpolator(new DecelerateInterpolator());
            heartDisappearing.playTogether(ObjectAnimator.ofFloat(icHeart, "alpha", 0));
            heartDisappearing.setDuration(300);

            heartDisappearing.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    react(view, reaction, user);
                }
            });

            if (view.getId() == R.id.searchUserViewLikeBtn) {
                icHeart.setVisibility(View.VISIBLE);
                heartAppearing.start();
                heartCentering.setStartDelay(heartAppearing.getDuration());
                heartCentering.start();
            } else if (view.getId() == R.id.searchUserViewStartChatBtn) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> react(view, "START_CHAT", user), 650);
            }

            heartDisappearing.setStartDelay(heartCentering.getStartDelay() + heartCentering.getDuration());
            heartDisappearing.start();

        } catch (OutOfMemoryError e) {
            // The bitmap snapshot can exhaust memory; the reaction is then sent without any
            // animation.
            Log.e(TAG, "OOM at like animation");
            react(view, reaction, user);
        }
    }

    /**
     * Undoes what performLike changed, so a recycled holder starts with a visible card and the
     * heart at normal scale and at the hidden marker's offset.
     */
    public void clearAnimations() {
        cardContainer.setVisibility(View.VISIBLE);
        cardContainer.clearAnimation();
        icHeart.clearAnimation();
        icHeart.setScaleX(1);
        icHeart.setScaleY(1);
        icHeart.setTranslationY(icHeartHidden.getTranslationY());
    }

    /**
     * The button is disabled only while the synchronous handleReaction call runs.
     */
    public void react(View view, String reaction, UserUI user) {
        if (view != null) {
            view.setEnabled(false);
        }
        reactionHandler.handleReaction(reaction, user.getId());
        if (view != null) {
            view.setEnabled(true);
        }
        if (view != null && view.getId() == R.id.searchUserViewStartChatBtn) {
            Log.e(TAG, "OPEN CHAT WINDOW");
        }
    }

    /**
     * Once the user likes the viewer, the like button gives way to the start-chat button;
     * setNotLiked restores the reverse.
     */
    public void setLiked() {
        likeBtn.setVisibility(View.GONE);
        startChatBtn.setVisibility(View.VISIBLE);
    }

    public void setNotLiked() {
        likeBtn.setVisibility(View.VISIBLE);
        startChatBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar while Picasso loads into the pager adapter's image view. Each failure
     * keeps the like button disabled and starts another load of the same URL; success hides the
     * progress bar and re-enables liking.
     */
    void loadPhoto() {
        if (photoUrl != null && !photoUrl.isEmpty()) {
            progress.setVisibility(View.VISIBLE);
            Picasso.with(context).load(photoUrl)
                    .into(adapter.getPhotoImageView(), new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                            likeBtn.setEnabled(true);
                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.VISIBLE);
                            likeBtn.setEnabled(false);
                            loadPhoto();
                        }
                    });
        } else {
            // Without a URL the image is cleared and the progress bar hidden while keeping its
            // space.
            adapter.getPhotoImageView().setImageBitmap(null);
            progress.setVisibility(View.INVISIBLE);
            Log.e(TAG, "setItem: User does not have a photo.");
        }
    }
}
