/*
 * Turns screen views, taps, permission answers, chat and request activity, install attribution and
 * errors into named analytics events and user-profile updates, and fans each one out to every
 * tracker held in the shared EventTrackersHolder. Most public methods fill a fresh
 * ANEventProperties with a few fields and call sendEvent with a category and an action string.
 * Others push one or several profile values or ask trackers to increment a counter. Trackers must
 * be added with addTracker before init, which sets them up with the SDK and the activity and then
 * sets up their user state. A few methods also keep a counter and a once-only flag in the current
 * user's private parameters, read through getUserParams and saved back with fire-and-forget
 * updates.
 */
package io.privivex.kit.businesslogic.util.analytics;

import android.app.Activity;
import android.content.Context;

import io.privivex.kit.businesslogic.util.analytics.events.ANEventProperties;
import io.privivex.kit.businesslogic.util.analytics.trackers.EventTracker;
import io.privivex.model.dto.UsersParameters;
import io.privivex.model.general.SoulParameterObject;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class AnalyticsManager {

    public static final String TAG = AnalyticsManager.class.getSimpleName();

    private PriviVex priviVex;
    private EventTrackersHolder holder;
    /**
     * Attached as the time of the install event in adjustAppInstalled; it stays 0 unless
     * setFirstLaunchTime runs before that call.
     */
    private long firstLaunchTime = 0L;

    /**
     * The holder starts empty, so nothing reaches any tracker until addTracker has been called.
     */
    public AnalyticsManager(PriviVex priviVex) {
        holder = new EventTrackersHolder();
        this.priviVex = priviVex;
    }

    /**
     * Only trackers registered before this call are set up. Each gets init with the SDK and
     * activity first, then initUser, and both loops visit trackers in HashMap order.
     */
    public void init(Activity context) {
        holder.initListeners(priviVex, context);
        holder.initUsersListeners();
    }

    public void setFirstLaunchTime(long firstLaunchTime) {
        this.firstLaunchTime = firstLaunchTime;
    }

    /**
     * A second tracker under the same key replaces the first. A null key or tracker is dropped
     * without notice by the holder.
     */
    public void addTracker(String key, EventTracker tracker) {
        holder.registerListener(key, tracker);
    }

    public void initUser() {
        holder.initUsersListeners();
    }

    public void registerUser() {
        holder.registerUsersListeners();
    }

    /**
     * Reads the holder's public map directly and asks each registered tracker to flush.
     */
    public void flush() {
        Set<String> keys = holder.eventListeners.keySet();
        for (String key : keys) {
            holder.getListener(key).flush();
        }
    }

    /**
     * Goes only to the tracker registered as "AppsFlyerTracker", using its context-and-map send
     * rather than the JSON path. If no such tracker is registered the lookup yields null, and the
     * resulting NullPointerException, like any failure inside the tracker, is printed and
     * swallowed.
     */
    public void trackAppsFlyerCustom(Context context, String category, String action, Map<String, Object> eventValue) {
        try {
            holder.getListener("AppsFlyerTracker").send(context, category, action, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen-view events with nothing extra to report still pass an empty ANEventProperties, so
     * every tracker's send is called with an object built from it.
     */
    public void splashScreenShown() {
        holder.sendEvent("SPLASH", "Loading scr", new ANEventProperties());
    }

    public void introScreenShown() {
        holder.sendEvent("SPLASH", "Hi scr", new ANEventProperties());
    }

    public void phoneScreenShown() {
        holder.sendEvent("AUTH", "Phone scr", new ANEventProperties());
    }

    public void codeScreenShown() {
        holder.sendEvent("AUTH", "Code scr", new ANEventProperties());
    }

    public void genderScreenShown() {
        holder.sendEvent("GENDER", "Gender scr", new ANEventProperties());
    }

    /**
     * The request id is carried in the state field of the properties, not in requestId.
     */
    public void requestScreenShown(String requestId) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setState(requestId);
        holder.sendEvent("REQUEST", "Request scr", anEventProperties);
    }

    /**
     * Trial, hold-on and paygate screen events carry the same bundle list and differ only in their
     * action name.
     */
    public void trialScreenShown(List<String> bundles) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setBundles(bundles);
        holder.sendEvent("PAYGATE", "Trial scr", anEventProperties);
    }

    public void holdOnScreenShown(List<String> bundles) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setBundles(bundles);
        holder.sendEvent("PAYGATE", "Holdon scr", anEventProperties);
    }

    public void payGateScreenShown(List<String> bundles) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setBundles(bundles);
        holder.sendEvent("PAYGATE", "Paygate scr", anEventProperties);
    }

    /**
     * Feed, profile, chat list and direct chat views all report the request id and the seconds
     * since that request was submitted, both supplied by the caller.
     */
    public void feedScreenShown(String requestId, long secondsFromReqSubmit) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setRequestId(requestId);
        anEventProperties.setSecondsFromReqSubmit(secondsFromReqSubmit);
        holder.sendEvent("FEED", "Feed scr", anEventProperties);
    }

    public void profileScreenShown(String requestId, long secondsFromReqSubmit) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setRequestId(requestId);
        anEventProperties.setSecondsFromReqSubmit(secondsFromReqSubmit);
        holder.sendEvent("PROFILE", "My profile scr", anEventProperties);
    }

    public void chatlistScreenShown(String requestId, long secondsFromReqSubmit) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setRequestId(requestId);
        anEventProperties.setSecondsFromReqSubmit(secondsFromReqSubmit);
        holder.sendEvent("CHATLIST", "Chat list scr", anEventProperties);
    }

    public void directChatShown(String requestId, long secondsFromReqSubmit) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setRequestId(requestId);
        anEventProperties.setSecondsFromReqSubmit(secondsFromReqSubmit);
        holder.sendEvent("CHAT", "Direct chat scr", anEventProperties);
    }

    public void bannedScreenShown() {
        holder.sendEvent("AUTH", "Ban scr", new ANEventProperties());
    }


    /**
     * Tap events carry only the caller's label for what was tapped, in the what field, under a
     * category and action fixed per screen.
     */
    public void introBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("AUTH", "Hi tap", anEventProperties);
    }

    /**
     * All five values go into one "Chat Initiated" event; nothing here checks them for null.
     */
    public void trackChatInitiated(
            String initiator,
            String requestId,
            long secondsFromReqSubmit,
            String chatId,
            String content
    ) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setInitiator(initiator);
        anEventProperties.setRequestId(requestId);
        anEventProperties.setSecondsFromReqSubmit(secondsFromReqSubmit);
        anEventProperties.setChatId(chatId);
        anEventProperties.setContent(content);

        holder.sendEvent("CHAT", "Chat Initiated", anEventProperties);
    }

    public void phoneBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("AUTH", "Phone tap", anEventProperties);

    }

    public void codeBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("AUTH", "Code tap", anEventProperties);
    }

    public void genderClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("GENDER", "Gender tap", anEventProperties);
    }

    /**
     * Shortens gender names before the profile update: "MALE" becomes "M" and "FEMALE" becomes
     * "F". The comparison is case-sensitive, so "male", null or any other value passes through
     * unchanged.
     */
    public void userGenderChanged(String value) {
        if ("MALE".equals(value)) {
            value = "M";
        } else if ("FEMALE".equals(value)) {
            value = "F";
        }
        holder.changeUserProfile("gender", value);
    }

    public void userCreated() {
        holder.sendEvent("AUTH", "User created", new ANEventProperties());
    }

    public void requestBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("REQUEST", "Request tap", anEventProperties);
    }

    public void trialBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("PAYGATE", "Trial tap", anEventProperties);
    }

    public void holdOnBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("PAYGATE", "Holdon tap", anEventProperties);
    }

    /**
     * The bundle is attached only when what is exactly "next"; for any other tap it is dropped
     * even if it is non-null.
     */
    public void payGateOnBtnClicked(String what, String bundle) {
        Log.d(TAG, "payGateOnBtnClicked + " + what);
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        if ("next".equals(what)) {
            anEventProperties.setBundle(bundle);
        }
        holder.sendEvent("PAYGATE", "Paygate tap", anEventProperties);
    }

    public void feedTapped(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("FEED", "Feed tap", anEventProperties);
    }

    public void chatListTapped(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("CHATLIST", "Chatlist tap", anEventProperties);
    }

    public void profileTapped(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("PROFILE", "Profile tap", anEventProperties);
    }

    public void myRequestBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("REQUEST", "Myrequest tap", anEventProperties);
    }


    public void bannedBtnClicked(String what) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setWhat(what);
        holder.sendEvent("BAN", "Ban tap", anEventProperties);
    }

    /**
     * Records one answer as an event. The lasting camera flag in the user profile is set only
     * through userCameraAllowed.
     */
    public void cameraAccessClicked(boolean isAllowed) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setAllowed(isAllowed);
        holder.sendEvent("ACCESS", "Camera access", anEventProperties);
    }

    /**
     * The boxed Boolean reaches every tracker as it is, null included.
     */
    public void userCameraAllowed(Boolean isAllowed) {
        holder.changeUserProfile("camera_allow", isAllowed);
    }

    public void galleryAccessClicked(boolean isAllowed) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setAllowed(isAllowed);
        holder.sendEvent("ACCESS", "Gallery access", anEventProperties);
    }

    public void userGalleryAllowed(Boolean isAllowed) {
        holder.changeUserProfile("gallery_allow", isAllowed);
    }

    /**
     * Unlike the camera and gallery events, the location event also records the screen the request
     * came from.
     */
    public void locationAccessClicked(boolean isAllowed, String screen) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setAllowed(isAllowed);
        anEventProperties.setScreen(screen);
        holder.sendEvent("ACCESS", "Location access", anEventProperties);
    }

    public void userLocationAllowed(Boolean isAllowed) {
        holder.changeUserProfile("location_allow", isAllowed);
    }

    /**
     * One reaction event with its type, the switched value, the request id and the seconds since
     * that request was submitted.
     */
    public void reactionSent(String type, String switched, String requestId, long secondsFromReqSubmit) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setType(type);
        anEventProperties.setSwitched(switched);
        anEventProperties.setRequestId(requestId);
        anEventProperties.setSecondsFromReqSubmit(secondsFromReqSubmit);
        holder.sendEvent("REACTION", "Send reaction", anEventProperties);
    }

    public void chatConversation(String type) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setType(type);
        holder.sendEvent("CHAT", "Chat conversation", anEventProperties);
    }

    /**
     * Shares the action name of the one-argument overload but carries author, request id, chat id
     * and timing. The url is set only when it is non-null.
     */
    public void chatConversation(
            String author,
            String url,
            String requestId,
            String chatId,
            long secondsFromReqSubmit
    ) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setAuthor(author);
        if (url != null)
            anEventProperties.setUrl(url);
        anEventProperties.setRequestId(requestId);
        anEventProperties.setChatId(chatId);
        anEventProperties.setSecondsFromReqSubmit(secondsFromReqSubmit);
        holder.sendEvent("CHAT", "Chat conversation", anEventProperties);
    }

    /**
     * Each tracker increments its own stored value; no count is kept or read in this class.
     */
    public void userTotalChatsActiveChanged() {
        holder.incrementProfileProperty("total_chats_active");
    }

    public void userTotalChatsWithPhoneCountChanged() {
        holder.incrementProfileProperty("total_chats_with_phone");
    }

    /**
     * A null photo type leaves that field unset, so the event still goes out without it.
     */
    public void requestSubmit(String photoType) {
        ANEventProperties anEventProperties = new ANEventProperties();
        if (photoType != null) {
            anEventProperties.setPhotoType(photoType);
        }
        holder.sendEvent("REQUEST", "Request submit", anEventProperties);
    }

    public void requestPhotoChanged() {
        requestPhotoChangedCount();
    }

    /**
     * Keeps a running count in the user's private parameters. A stored value of 2 is read, becomes
     * 3 locally, is saved back and is pushed to the trackers as 3. A missing value counts as 0, so
     * the first change stores 1.
     */
    public void requestPhotoChangedCount() {
        UsersParameters us = getUserParams();
        if (us != null) {
            Integer requestPhotoChangedTotalCount = us
                    .getPrivateVisible()
                    .getInt("total_request_photo_changed");
            if (requestPhotoChangedTotalCount == null) {
                requestPhotoChangedTotalCount = 0;
            }
            // The new value is written into the parameters before updateUserParams so the save
            // carries it, and the same value then goes to the trackers.
            us.getPrivateVisible().setProperty("total_request_photo_changed", Integer.valueOf(requestPhotoChangedTotalCount + 1));
            updateUserParams(us);
            holder.changeUserProfile("total_request_photo_changed", requestPhotoChangedTotalCount + 1);
        }
        // Sent even when the parameters could not be read, in which case no count is stored or
        // pushed.
        holder.sendEvent("REQUEST", "Request photo changed", new ANEventProperties());
    }

    /**
     * Builds the combo from the current user's genders, upper-cased and joined by an underscore,
     * so "male" and "female" give "MALE_FEMALE".
     */
    public void setGenderCombo() {
        ANEventProperties anEventProperties = new ANEventProperties();
        String genderCombo = null;
        try {
            String selfGender = priviVex.getCurrentUser().getSelfGender().toUpperCase();
            String targetGender = priviVex.getCurrentUser().getTargetGender().toUpperCase();
            genderCombo = selfGender + "_" + targetGender;
            anEventProperties.setGenderCombo(genderCombo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading either gender throws, genderCombo is still null and no profile change is
        // made.
        if (genderCombo != null)
            holder.changeUserProfile("gender_combo", genderCombo);
    }

    /**
     * Sends the "Matches" event at most once until resetMatchesCount clears the flag. If the user
     * parameters cannot be read, nothing is sent at all.
     */
    public void matchesCount(int count) {
        ANEventProperties anEventProperties = new ANEventProperties();
        try {
            String selfGender = priviVex.getCurrentUser().getSelfGender().toUpperCase();
            String targetGender = priviVex.getCurrentUser().getTargetGender().toUpperCase();
            String genderCombo = selfGender + "_" + targetGender;
            anEventProperties.setGenderCombo(genderCombo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count is set even when the gender combo could not be built, in which case the event
        // goes out without a combo.
        anEventProperties.setCount(count);
        UsersParameters us = getUserParams();
        if (us != null) {
            Boolean sentMatches = us.getPrivateVisible().getBoolean("sentMatches");
            if (sentMatches == null) {
                sentMatches = false;
            }
            // A missing flag counts as not sent. The flag is set before the event goes out and is
            // then saved without waiting for the result.
            if (!sentMatches) {
                us.getPrivateVisible().setProperty("sentMatches", Boolean.valueOf(true));
                Log.i(TAG, "matchesCount: Sending event about matches...");
                holder.sendEvent("REQUEST", "Matches", anEventProperties);
                updateUserParams(us);
            } else {
                Log.w(TAG, "matchesCount: Already sent, restart request!");
            }
        }
    }

    /**
     * Clears the once-only flag, so the next matchesCount call sends its event again.
     */
    public void resetMatchesCount() {
        UsersParameters us = getUserParams();
        if (us != null) {
            Log.i(TAG, "resetMatchesCount: Resetting matches flag...");
            us.getPrivateVisible().setProperty("sentMatches", Boolean.valueOf(false));
            updateUserParams(us);
        }
    }

    /**
     * Stores whole seconds: a clock reading of 5,999 ms is stored as 5.
     */
    public void setCreatedAt() {
        holder.changeUserProfile("createdAt", System.currentTimeMillis() / 1000);
    }

    /**
     * Sends one install event with all six attribution values, null ones included, then updates
     * the profile with only the non-null values in one multi-value change.
     */
    public void adjustAppInstalled(
            String campaign,
            String adgroup,
            String clickLabel,
            String network,
            String trackerName,
            String trackerToken
    ) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setCampaign(campaign);
        anEventProperties.setAdgroup(adgroup);
        anEventProperties.setClickLabel(clickLabel);
        anEventProperties.setNetwork(network);
        anEventProperties.setTrackerName(trackerName);
        anEventProperties.setTrackerToken(trackerToken);
        // firstLaunchTime is 0 here unless setFirstLaunchTime was called earlier.
        anEventProperties.setTime(firstLaunchTime);

        holder.sendEvent("INSTALL", "Adjust \u2014 install", anEventProperties);
        // Null values are left out of the map, so if all six are null the trackers get an empty
        // map.
        Map<String, Object> newValues = new HashMap<>();
        if (campaign != null)
            newValues.put("campaign", campaign);
        if (adgroup != null)
            newValues.put("adgroup", adgroup);
        if (clickLabel != null)
            newValues.put("clickLabel", clickLabel);
        if (network != null)
            newValues.put("network", network);
        if (trackerName != null)
            newValues.put("trackerName", trackerName);
        if (trackerToken != null)
            newValues.put("trackerToken", trackerToken);
        holder.changeUserMultiProfile(newValues);
    }

    /**
     * The screen comes from the last setScreenName call, or "" if it has never been called.
     */
    public void onError(String httpStatus, String alias, String message) {
        ANEventProperties anEventProperties = new ANEventProperties();
        anEventProperties.setHttpStatus(httpStatus);
        anEventProperties.setAlias(alias);
        anEventProperties.setMessage(message);
        anEventProperties.setScreen(this.screenName);

        holder.sendEvent("ERROR", "ERROR", anEventProperties);
    }

    /**
     * Shared state read by onError; the callers of setScreenName keep it current.
     */
    private String screenName = "";

    public void setScreenName(String name) {
        this.screenName = name;
    }

    /**
     * @return UsersParameters or null if we encounter any problem in the process
     */
    private UsersParameters getUserParams() {
        UsersParameters us;
        try {
            us = priviVex.getCurrentUser().getCurrentUser().getParameters();
            // Missing parameters or a missing private section are replaced with empty objects, so
            // callers can read and write keys without null checks. These new objects reach the
            // server only through updateUserParams.
            if (us == null) {
                us = new UsersParameters();
            }
            if (us.getPrivateVisible() == null) {
                SoulParameterObject privateParams = new SoulParameterObject();
                us.setPrivateVisible(privateParams);
            }
        } catch (Exception e) {
            Log.e(TAG, "userTotalChatsActiveChanged: Exception happened while trying to update private params!");
            e.printStackTrace();
            // Any exception along the chain yields null, and each caller then skips its parameter
            // work.
            us = null;
        }
        return us;
    }

    /**
     * Fires and forgets!
     *
     * @param us UserParameters to update
     */
    private void updateUserParams(UsersParameters us) {
        // The success result is ignored and errors are only printed, so callers go on before the
        // save completes and a failed save is not retried.
        priviVex.getCurrentUser()
                .updateUserParameters(us)
                .subscribe(
                        res -> {
                        },
                        e -> {
                            e.printStackTrace();
                        }
                );
    }
}
