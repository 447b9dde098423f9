/*
 * Mixpanel implementation of EventTracker that also keeps Mixpanel's distinct id linked to the SDK
 * user. init creates the client from the token, identifies events and the people profile under the
 * current distinct id, and sets up push handling. registerUser aliases the SDK user id to the
 * anonymous distinct id, switches to the SDK id and saves the old distinct id in the user's
 * private parameters. initUser later reads that saved id back to decide which profile to keep.
 * init must run before any other member, since all of them use mixpanel.
 */
package com.solvovia.lover.util.analytics.trackers;

import android.app.Activity;
import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.solvovia.lover.R;

import io.privivex.kit.businesslogic.util.analytics.trackers.EventTracker;
import io.privivex.model.dto.User;
import io.privivex.model.dto.UsersParameters;
import io.privivex.model.general.SoulParameterObject;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MixpanelTracker implements EventTracker {

    private PriviVex priviVex;
    private MixpanelAPI mixpanel;

    @Override
    public void init(PriviVex sdk, Activity activity) {
        priviVex = sdk;
        mixpanel = MixpanelAPI.getInstance(activity, activity.getResources().getString(R.string.mixpanel_token));
        String distinctId = mixpanel.getDistinctId();
        // Events and the people profile are identified separately, under the same id, so both stay
        // on one profile.
        mixpanel.identify(distinctId);
        mixpanel.getPeople().identify(mixpanel.getDistinctId());
        initPushes(activity);
    }

    private void initPushes(Activity activity) {
        String senderId = activity.getResources().getString(R.string.fcm_push_project_sender_id);
        mixpanel.getPeople().initPushHandling(senderId);
    }

    @Override
    public void initUser() {
        // The callback runs synchronously inside getSavedDistinctId and is skipped entirely when
        // there is no current user.
        getSavedDistinctId(distinctId -> {
            String snowballDistinctId = getUserId();
            String mixpanelUserId = mixpanel.getDistinctId();
            // Если не равен то идентефицируем по старому и удаляем его профиль, а потом - по новому
            if (!mixpanelUserId.equals(snowballDistinctId) && distinctId != null && !distinctId.equals(mixpanelUserId)) {
                mixpanel.getPeople().deleteUser();
                // Flushing before the switch sends the delete while the old identity is still
                // active.
                mixpanel.flush();
                identify(distinctId);

            }
            identify(snowballDistinctId);
        });
    }

    private void identify(String newId) {
        mixpanel.identify(newId);
        mixpanel.getPeople().identify(newId);
    }

    @Override
    public void registerUser() {
        // The distinct id is captured before identify replaces it, so the alias and the saved
        // value both refer to the pre-registration id.
        String distinctId = mixpanel.getDistinctId();
        // По сути просто алиасит деффолтный мп ид, чтобы потом сопоставить по сноубол юзер ид
        mixpanel.alias(getUserId(), distinctId);
        // выставляем уже снобольный дом ид
        identify(getUserId());
        // Сохраняем в профиле сноуболла предыдущий мп ид
        saveDistinctId(distinctId);
    }

    @Override
    public void send(Context context, String category, String action, Map<String, Object> params) {

    }

    @Override
    public void send(String category, String action, JSONObject properties) {
        try {
            // Unlike the Amplitude and Google Analytics trackers, null properties are still passed
            // to track.
            mixpanel.track(action, properties);
        } catch (Exception e) {
            Log.e("MixpanelTracker", "Unable to add properties to JSONObject", e);
        }
    }

    @Override
    public void changeUserProfile(String property, Object val) {
        // Null values are skipped rather than clearing the property.
        if (val != null) {
            mixpanel.getPeople().set(property, val);
        }
    }

    @Override
    public void incrementProfileProperty(String propertyName) {
        mixpanel.getPeople().increment(propertyName, 1);
    }

    @Override
    public void changeUserMultiProfile(Map<String, Object> set) {
        if (set != null) {
            mixpanel.getPeople().setMap(set);
        }
    }

    /**
     * Returns null instead of throwing when the current user or its id cannot be read.
     */
    private String getUserId() {
        String result = null;
        try {
            result = priviVex.getCurrentUser().getCurrentUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void flush() {
        mixpanel.flush();
    }

    private void getSavedDistinctId(Action1<String> cb) {
        User user = priviVex.getCurrentUser().getCurrentUser();
        if (user == null) {
            Log.e("MixpanelTracker", "get SavedDistinctId: CurrentUser is null");
            return;
        }
        String result = null;
        try {
            // Any failure along this chain, including a missing key, leaves the result null, and
            // the callback still runs with null.
            result = user.getParameters().getPrivateVisible().getString("distinctId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.call(result);
    }

    private void saveDistinctId(String distinctId) {
        User user = priviVex.getCurrentUser().getCurrentUser();
        if (user == null) {
            Log.e("MixpanelTracker", "save DistinctId: CurrentUser is null");
            return;
        }
        UsersParameters usersParameters = user.getParameters();
        SoulParameterObject soulParameterObject = new SoulParameterObject();
        soulParameterObject.setProperty("distinctId", distinctId);
        // Replaces the whole private-visible object with one holding only distinctId, so other
        // private-visible properties held locally are not carried over.
        usersParameters.setPrivateVisible(soulParameterObject);

        // The update runs on an io thread and its handlers run on the main thread; a failed save
        // is only printed and is not retried.
        priviVex.getCurrentUser().updateUserParameters(usersParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> Log.e("MixpanelTracker", "save DistinctId: successfully saved"),
                        e -> e.printStackTrace());
    }
}
