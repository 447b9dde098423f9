/*
 * Drives the main screen's navigation by turning request-state updates and bottom-bar taps into a
 * single current Page, then swapping the matching fragment into the activity's container or
 * starting another activity by intent. setActivity and initBottomBar must run before init, because
 * state handling touches the timer button and navigation view they create. onResume adds timer,
 * chat and likes subscriptions and onPause clears them, while destroy ends the state subscription.
 * currentPage, lastState, toggleButtonState, menuIsHidden and a back stack of pages are shared by
 * every navigation path. Static helpers read and write default SharedPreferences under
 * package-prefixed keys.
 */
package com.solvovia.lover.ui._main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.solvovia.lover.R;
import com.solvovia.lover.custom.view.PureBottomNavigation;
import com.solvovia.lover.custom.view.PureBottomNavigationButton;
import com.solvovia.lover.custom.view.PureBottomTimerButton;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment;
import com.solvovia.lover.ui._main.profile.settings.BrowserActivity;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsActivityUpd;
import com.solvovia.lover.ui._main.users.expired.ExpiredFragment;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesFragment_;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulFragment;
import com.solvovia.lover.ui.chatlist.ChatListFragment_;
import com.solvovia.lover.ui.chatroom.ChatRoomActivity;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;
import com.solvovia.lover.ui.chatroom.MapActivity;
import com.solvovia.lover.ui.chatroom.OthersProfileActivity;
import com.solvovia.lover.ui.chatroom.others.OthersProfileFragment;

import io.privivex.kit.businesslogic.features.FeatureToggles;
import io.privivex.kit.businesslogic.services.State;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MainNavigator {

    /**
     * Only stores dependencies; the activity, buttons and subscriptions come from later calls.
     */
    @Inject
    public MainNavigator(MainInteractor interactor, AnalyticsManager manager) {
        this.manager = manager;
        this.interactor = interactor;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * extraPage is a page asked for from outside, and only LIKES and CHATS change the outcome. The
     * lambda reads the field at each emission rather than the parameter, so once a branch resets
     * it to UNKNOWN, later states ignore the request.
     */
    public void init(Page extraPage) {
        this.extraPage = extraPage;
        manager.initUser();
        interactor.start();
        requestStateSubscription = interactor.getRequestStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> requestStatusReceived(state, MainNavigator.this.extraPage), this::onError);
        interactor.subscribeRequestRemoved()
                .subscribe(action -> requestRemoved(), this::onError);
    }

    /**
     * Removing the request sends the search tab back to the feed, clears the chat badge and hides
     * the bar.
     */
    private void requestRemoved() {
        toggleButtonState = false;
        showChatIndicator(false);
        hideMenu();
    }

    /**
     * Button ids 0, 1 and 2 match the click switch below and the indexes passed to
     * navigation.openPage: 0 for feed-side pages, 1 for chats and 2 for profile.
     */
    public void initBottomBar() {
        searchBtn = new PureBottomNavigationButton(activity, 0, R.layout.view_tab_ico_search, true);
        buttons.add(searchBtn);

        chatBtn = new PureBottomNavigationButton(activity, 1, R.layout.view_tab_ico_chats, true);
        buttons.add(chatBtn);

        timerBtn = new PureBottomTimerButton(activity, 2);
        buttons.add(timerBtn);

        navigation = activity.findViewById(R.id.mainTabsRefactored);
        navigation.setOnItemClickListener(btn -> {
            switch (btn.getButtonId()) {
                case 0:
                    // Resetting the toggle makes openFeed pick FEED rather than LIKES when the
                    // state is ACTIVE.
                    toggleButtonState = false;
                    openFeed();
                    break;
                case 1:
                    openChats();
                    break;
                // The timer button opens the profile page.
                case 2:
                    openProfile();
                    break;

            }
            // Runs after every tap, including ids the switch does not handle.
            interactor.refreshNotViewedLikesCount();
        });
        navigation.setButtons(buttons);
    }

    public void setView(MainView_ view) {
        mView = view;
    }

    /**
     * Each resume adds three new subscriptions, and onPause clears them so they do not pile up
     * across resumes.
     */
    public void onResume() {
        Log.i(TAG, "onResume: MainNavigator resumed!");
        Subscription timeLeftSubscription = interactor.getTimeLeft()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerBtn::setTimer, this::onError);

        Subscription chatIndicatorSub = interactor.getChatIndicatorToggles()
                .filter(it -> it && currentPage != Page.CHATS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showChatIndicator, this::onError);

        Subscription newLikesSub = interactor.subscribeNewLikes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::newLikesReceived, this::onError);

        // Sets the badge right away from the stored count, so 0 unread hides it and 2 shows it.
        showChatIndicator(interactor.getUnreadChatsCount() > 0);

        subscriptions.add(timeLeftSubscription);
        subscriptions.add(chatIndicatorSub);
        subscriptions.add(newLikesSub);
    }

    public void newLikesReceived(int count) {
        Log.d(TAG, "NEW LIKES RECEIVED: " + count);
        // For example, a count of 3 shows the search badge unless LIKES is the current page.
        showLikesIndicator(count > 0);
    }

    /**
     * A SoulError is reported with its HTTP code as text, so 404 becomes "404"; any other
     * throwable is reported under "UNKNOWN".
     */
    public void onError(Throwable error) {
        if (error instanceof SoulError) {
            SoulError err = (SoulError) error;
            manager.onError(err.getHttpCode() + "", err.getDescription(), err.getLocalizedMessage());
        } else {
            manager.onError("UNKNOWN", "non-Soul error", error.getMessage());
        }
        Log.e(TAG, "Error: " + error.getMessage());
    }

    /**
     * Every key is stored as the package name followed by the key, and the getters read with the
     * same prefix. Unlike the store methods, the getters do not check for a null context.
     */
    public static boolean getBooleanValue(Context context, String key, boolean defRetValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getPackageName() + key, defRetValue);
    }

    public static String getStringValue(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(context.getPackageName() + key, null);
    }

    public static long getLongValue(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when the key is absent.
        return preferences.getLong(context.getPackageName() + key, -1);
    }

    public static void storeBooleanValue(Context context, String key, boolean value) {
        // A null context makes the store a no-op; apply writes to disk asynchronously.
        if (context == null) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getPackageName() + key, value);
        editor.apply();
    }

    public static void storeLongValue(Context context, String key, long value) {
        if (context == null) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(context.getPackageName() + key, value);
        editor.apply();
    }

    public static void storeStringValue(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getPackageName() + key, value);
        editor.apply();
    }

    public void requestStatusReceived(State state, Page extraPage) {
        Log.e(TAG, "requestStatusReceived " + state.name());
        // Recorded before the chat-room check, so openFeed and openAppSettings see the latest
        // state even while the room blocks navigation.
        lastState = state;
        Log.e(TAG, state.name());

        // The timer is zeroed on EXPIRED even if the chat room is open.
        if (state == State.EXPIRED) {
            timerBtn.setTimer(0L);
        }

        // While the chat room is shown, no page switch happens, so the room is not replaced.
        if (chatRoomIsOpened) {
            return;
        }

        switch (state) {
            case ACTIVE:
                // The 300 ms post runs on the main looper. The lambda uses the extraPage parameter
                // from this call, and resetting the field stops later states from acting on it
                // again.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    showMenu();

                    if (extraPage == Page.LIKES) {
                        // A toggle of true with lastState ACTIVE makes openFeed resolve to LIKES.
                        toggleButtonState = true;
                        MainNavigator.this.extraPage = Page.UNKNOWN;
                        openFeed();
                    } else if (extraPage == Page.CHATS) {
                        MainNavigator.this.extraPage = Page.UNKNOWN;
                        // Chats are refreshed first. A non-empty list opens chats, while an empty
                        // list or an error falls back to the feed.
                        interactor.refreshChats()
                                .subscribe(res -> {
                                    Log.d(TAG, "updateChats: Received chats response. size: " + res.size());
                                    if (res.size() > 0) {
                                        openChats();
                                    } else {
                                        openFeed();
                                    }
                                }, err -> {
                                    Log.d(TAG, "updateChats: Can't load chats!", err);
                                    openFeed();
                                });
                        interactor.triggerChatListServerUpdate();
                    } else {
                        openFeed();
                    }
                }, 300);
                break;
            // Marks the first request used, hides the bar and resets the no-soul flag. From FEED
            // or LIKES it goes to the expired page; from any other page, including UNKNOWN at
            // startup, it goes to the profile.
            case NO_REQUEST:
                Log.e(TAG, "NO REQUEST FIRST REQUEST USED");
                storeBooleanValue(activity, FeatureToggles.Companion.getFEAT_FIRST_REQUEST_USED(), true);
                hideMenu();
                setNoSoulShown(activity, false);
                if (currentPage != Page.FEED && currentPage != Page.LIKES) {
                    openProfile();
                } else {
                    openExpired();
                }
                break;
            // Shows the bar, drops the likes badge and zeroes the timer. A CHATS request is
            // handled as under ACTIVE, but an empty list lands on EXPIRED, because openFeed sees a
            // non-ACTIVE state. Otherwise only feed-side pages or UNKNOWN switch, so chats or
            // profile stay open.
            case EXPIRED:
                Log.e(TAG, "EXPIRED FIRST REQUEST USED");
                storeBooleanValue(activity, FeatureToggles.Companion.getFEAT_FIRST_REQUEST_USED(), true);
                showMenu();
                showLikesIndicator(false);
                timerBtn.setTimer(0L);
                setNoSoulShown(activity, false);
                if (extraPage == Page.CHATS) {
                    MainNavigator.this.extraPage = Page.UNKNOWN;
                    interactor.refreshChats()
                            .subscribe(res -> {
                                Log.i(TAG, "updateChats: Received chats response. size: " + res.size());
                                if (res.size() > 0) {
                                    openChats();
                                } else {
                                    openFeed();
                                }
                            }, err -> {
                                Log.e(TAG, "updateChats: Can't load chats!", err);
                                openFeed();
                            });
                    interactor.triggerChatListServerUpdate();
                } else if (currentPage == Page.FEED || currentPage == Page.LIKES || currentPage == Page.NO_SOUL || currentPage == Page.UNKNOWN) {
                    openExpired();
                }
                break;
        }
    }

    /**
     * The search badge never shows while LIKES is the current page.
     */
    public void showLikesIndicator(boolean isShown) {
        searchBtn.showIndicator(currentPage == Page.LIKES ? false : isShown);
    }


    public void showChatIndicator(boolean isShown) {
        chatBtn.showIndicator(isShown);
    }

    /**
     * Flips between FEED and LIKES, but only while the state is ACTIVE; otherwise openFeed lands
     * on EXPIRED.
     */
    public void toggleClicked() {
        toggleButtonState = !toggleButtonState;
        Log.d(TAG, "toggle clicked: " + toggleButtonState);
        openFeed();
    }

    public void onPause() {
        Log.i(TAG, "onPause: Main navigator paused, all subscriptions are removed!");
        subscriptions.clear();
    }

    /**
     * ACTIVE with the toggle on gives LIKES, and ACTIVE with the toggle off gives FEED. Any other
     * state, including null before the first one arrives, gives EXPIRED.
     */
    public void openFeed() {
        MainNavigator.Page page = (lastState == State.ACTIVE) ?
                (toggleButtonState ? Page.LIKES : Page.FEED) : Page.EXPIRED;

        if (page == Page.LIKES) {
            showLikesIndicator(false);
        }

        // Skipping the current page avoids replacing its fragment with a fresh one.
        if (currentPage != page) {
            selectPage(page);
        }
    }

    public void openExpired() {
        if (currentPage != Page.EXPIRED) {
            selectPage(Page.EXPIRED);
        }
    }

    public void openNoSoul() {
        if (currentPage != Page.NO_SOUL) {
            selectPage(Page.NO_SOUL);
        }
    }

    public void openChats() {
        if (currentPage != Page.CHATS) {
            // Clearing the stack means back from chats finishes the activity, unless a chat room
            // is opened afterwards.
            clearBackStack();
            selectPage(Page.CHATS);
        }
    }

    public void openProfile() {
        if (currentPage != Page.PROFILE) {
            selectPage(Page.PROFILE);
        }
    }

    public void openChatRoom(String channelName) {
        // The interactor is told about the channel even if a room is already current, but a
        // fragment is only created when it is not.
        interactor.openChat(channelName);
        if (currentPage != Page.CHAT_ROOM) {
            selectChatRoomFragment(channelName);
        }
    }

    public void openSystemSettings() {
        if (activity != null) {
            Intent i = new Intent();
            // Opens the system details screen for this package; the flags keep it out of history
            // and recents.
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(i);
        }
    }

    public void openAppSettings() {
        if (activity != null) {
            Intent i = new Intent(activity, SettingsActivityUpd.class);
            // Sent as an ordinal, so the receiver must read it against the same State order.
            // Reordering State changes its meaning. Before the first state arrives none is sent.
            if (lastState != null) i.putExtra("last_request_state", lastState.ordinal());
            activity.startActivity(i);
        }
    }

    public void openMap(double lat, double lng) {
        checkActivity();
        Intent i = new Intent(activity, MapActivity.class);
        // The location is passed as a two-element array, [lat, lng], under "LOCATION".
        double[] locArr = new double[]{lat, lng};
        i.putExtra("LOCATION", locArr);
        activity.startActivity(i);
    }

    public void openBrowser(String target) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("BROWSER_TARGET_EXTRA", target);
        activity.startActivity(intent);
    }


    /**
     * Will open previous page opened before or close application if back stack is empty.
     */
    public void openPreviousOrCloseApp() {
        // Pops the latest page and opens it without saving, so going back never pushes again. For
        // example, opening a room from chats leaves [CHATS]: back reopens chats with an empty
        // stack, and the next back finishes the activity.
        if (checkActivity()) {
            if (pagesOpened.size() == 0) {
                Log.i(TAG, "openPreviousOrCloseApp: Closing app, no items in backstack...");
                activity.finish();
            } else {
                Page toOpen = pagesOpened.pop();
                Log.i(TAG, "openPreviousOrCloseApp: Opening: " + toOpen + "; Pages left: " + pagesOpened);
                selectPage(toOpen);
            }
        }
    }


    public void showChatRoom(String userId) {
        // The chat room also exists as its own activity, entered with a slide-up animation and
        // keyed by user id.
        Intent intent = new Intent(activity, ChatRoomActivity.class);
        intent.putExtra("SELECTED_CHAT_USER", userId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up, 0);
    }

    public void showOthersProfileActivity() {
        Intent intent = new Intent(activity, OthersProfileActivity.class);
        intent.putExtra("requestCode", 111);
        activity.startActivityForResult(intent, -1);
    }

    private void clearBackStack() {
        Log.i(TAG, "clearBackStack: Clearing backstack...");
        // Replaces the stack rather than emptying it in place.
        pagesOpened = new Stack<>();
    }

    private void selectPage(Page page) {
        selectPage(page, false);
    }

    /**
     * previousPage is saved before switching so it can be pushed when saveToBackStack is set.
     * CHATS always shows the bar and OTHER_PROFILE always hides it. The other pages re-show it
     * only if it was not hidden, so a bar hidden by NO_REQUEST stays hidden.
     */
    private void selectPage(Page page, boolean saveToBackStack) {
        Log.i(TAG, "selectPage: Navigating to page: " + page);
        previousPage = currentPage;

        currentPage = page;

        Fragment newFragment = null;
        switch (currentPage) {
            case PROFILE:
                if (!menuIsHidden) {
                    showMenu();
                }
                newFragment = ProfileFragment.newInstance();
                navigation.openPage(2);
                break;
            case CHATS:
                showMenu();
                newFragment = ChatListFragment_.newInstance();
                navigation.openPage(1);
                showChatIndicator(false);
                break;
            case FEED:
                if (!menuIsHidden) {
                    showMenu();
                }
                // Both feed and likes fragments receive the toggle so they know which side is
                // shown.
                newFragment = FeedFragment.newInstance(toggleButtonState);
                navigation.openPage(0);
                break;
            case LIKES:
                if (!menuIsHidden) {
                    showMenu();
                }
                newFragment = LikesFragment_.newInstance(toggleButtonState);
                navigation.openPage(0);
                break;
            case EXPIRED:
                // The expired page zeroes the timer.
                timerBtn.setTimer(0L);
                if (!menuIsHidden) {
                    showMenu();
                }
                newFragment = ExpiredFragment.newInstance();
                navigation.openPage(0);
                break;
            case NO_SOUL:
                if (!menuIsHidden) {
                    showMenu();
                }
                newFragment = NoSoulFragment.newInstance();
                navigation.openPage(0);
                break;
            case OTHER_PROFILE:
                hideMenu();
                newFragment = OthersProfileFragment.newInstance();
                break;
        }

        // The class name only serves as the logged tag; the new instance is always put in place.
        if (newFragment != null) {
            createOrPickExisting(newFragment.getClass().getSimpleName(), newFragment);
        }
        if (saveToBackStack) {
            pagesOpened.add(previousPage);
        }
        // Unless the page is CHAT_ROOM, this clears the flag, so state updates can navigate again
        // once the room is left.
        checkChatRoomOpening();
    }

    /**
     * Hides the bar, always pushes the page it leaves, and sets chatRoomIsOpened so
     * requestStatusReceived stops switching pages.
     */
    private void selectChatRoomFragment(String dialogue) {
        Log.i(TAG, "selectPage: Navigating to page: " + Page.CHAT_ROOM);
        previousPage = currentPage;

        currentPage = Page.CHAT_ROOM;
        hideMenu();
        Fragment newFragment = ChatRoomFragment_.newInstance(dialogue, null);
        if (newFragment != null) {
            createOrPickExisting(newFragment.getClass().getSimpleName(), newFragment);
        }
        pagesOpened.add(previousPage);
        chatRoomIsOpened = true;
    }

    private void createOrPickExisting(String tag, Fragment newInstance) {
        Log.i(TAG, "createOrPickExisting: You requested '" + tag + "' fragment...");
        if (newInstance != null) {
            setFragment(newInstance);
        }
    }

    private void checkChatRoomOpening() {
        chatRoomIsOpened = currentPage == Page.CHAT_ROOM;
    }

    /**
     * commitAllowingStateLoss lets the swap go through after the activity has saved its state,
     * where commit would throw. executePendingTransactions applies it at once, so the new fragment
     * is in place when this returns. A failure is logged as a custom event with the fragment name
     * and message, and is not rethrown.
     */
    @SuppressLint("CommitTransaction")
    private void setFragment(Fragment fragment) {
        if (checkActivity() && fragment != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Log.i(TAG, "setFragment: Setting new fragment: " + fragment);
            transaction.replace(R.id.fragment_container, fragment);

            try {
                transaction.commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Answers.getInstance().logCustom(new CustomEvent("EXCEPTION_EXEC_PEND_TRANSACT")
                            .putCustomAttribute("fragment", fragment.getClass().getSimpleName())
                            .putCustomAttribute("error", e.getMessage()));
                }
            }
        }
    }

    /**
     * True only when the activity is set and has a fragment manager; otherwise the reason is
     * logged.
     */
    private boolean checkActivity() {
        if (activity == null) {
            Log.e(TAG, "setFragment: Can't set fragment! MainActivity is not initialized!");
        } else {
            FragmentManager manager = activity.getSupportFragmentManager();
            if (manager == null) {
                Log.e(TAG, "setFragment: Wow, can't find FragManager in MainActivity!");
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideMenu() {
        // selectPage reads this flag to decide whether to re-show the bar.
        menuIsHidden = true;
        navigation.setVisibility(View.GONE);
    }

    private void showMenu() {
        menuIsHidden = false;
        navigation.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the static helpers, the key is the package name plus "_NOSOUL_SHOWN".
     */
    public boolean getNoSoulShown(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getPackageName() + "_NOSOUL_SHOWN", false);
    }

    public void setNoSoulShown(Context context, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getPackageName() + "_NOSOUL_SHOWN", value);
        editor.apply();
    }


    /**
     * The no-soul page opens at most once until NO_REQUEST or EXPIRED resets the flag.
     */
    public void noSoulReceived(Context context) {
        if (!getNoSoulShown(context)) {
            setNoSoulShown(context, true);
            openNoSoul();
        }
    }

    public void leaveNoSoul() {
        openFeed();
    }

    public void destroy() {
        // Only the state subscription ends here; onPause handles the rest.
        requestStateSubscription.unsubscribe();
        mView = null;
    }

    public void connectFcmAndSendAppsFlyerIds(Context context) {
        interactor.connectToFCMAndSendAppsFlyerIds(context);
    }

    /**
     * UNKNOWN is the starting value of every page field and also means that no extra page was
     * requested.
     */
    public enum Page {
        FEED,
        LIKES,
        CHATS,
        EXPIRED,
        NO_SOUL,
        PROFILE,
        CHAT_ROOM,
        OTHER_PROFILE,

        UNKNOWN,
    }

    private BaseActivity activity;
    private PureBottomNavigation navigation;
    private PureBottomNavigationButton searchBtn;
    private PureBottomNavigationButton chatBtn;
    private PureBottomTimerButton timerBtn;
    private MainInteractor interactor;

    /**
     * Null until the first state arrives, which openFeed treats the same as a non-active state.
     */
    private State lastState;

    /**
     * Updated only by selectPage and selectChatRoomFragment, and compared by every open method.
     */
    private Page currentPage = Page.UNKNOWN;
    private Page previousPage = Page.UNKNOWN;
    private Page extraPage = Page.UNKNOWN;

    private boolean menuIsHidden = false;
    /**
     * While true, requestStatusReceived records the state but does not navigate.
     */
    private boolean chatRoomIsOpened = false;

    private List<PureBottomNavigationButton> buttons = new ArrayList<>();
    /**
     * Filled only when a chat room opens and emptied by openChats or by popping.
     */
    private Stack<Page> pagesOpened = new Stack<>();

    /**
     * clear unsubscribes everything but leaves the container usable for the next onResume.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private Fragment[] feedLikesFragments = new Fragment[2];
    private Subscription requestStateSubscription;

    private MainView_ mView;

    private AnalyticsManager manager;

    /**
     * True selects LIKES and false selects FEED on the search tab.
     */
    private boolean toggleButtonState = false;

    private final static String TAG = "MainNavigator";
}
