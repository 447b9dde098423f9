/*
 * Configures the third-party SDKs and the PriviVex client at startup from string resources, in the
 * order that configure fixes. initPriviVex sets up storage, credentials, the client, error
 * reporting and configuration values, and the later steps read the storage it prepared.
 */
package com.solvovia.lover.application;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.NewRelic;
import com.solvovia.lover.R;
import com.solvovia.lover.util.KeyToolUtil;
import com.solvovia.lover.util.STR;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;
import io.privivex.kit.businesslogic.AuthCredentials;
import io.privivex.kit.businesslogic.SentryCatcher;
import io.privivex.kit.businesslogic.SoulStorage;
import io.privivex.network.managers.Credentials;
import io.privivex.sdk.SoulConfigs;
import io.privivex.sdk.PriviVex;
import io.privivex.util.storage.TmpStorage;
import io.privivex.utils.logging.UtilConfig;

public class ApplicationSettings {


    /**
     * Order matters. LeakCanary and Crashlytics are installed before SDK setup runs. initAppEngine
     * reads SoulStorage, which initPriviVex initializes.
     */
    public static void configure(PriviVex priviVex, Application application) {
        Log.d("MyFirebaseMsgService", "configure");
        initLeakCanary(application);
        initCrashlytics(application);
        initPriviVex(priviVex, application);
        initAppEngine(application);
        initNewRelic(application);
        debugWork(application);
    }

    public static void initPriviVex(PriviVex priviVex, Application application) {
        // The resource value is lowercased once and reused both for Sentry and as the user-agent
        // app name.
        String appName = STR.get(application, R.string.user_agent_app_name).toLowerCase();

        String versionName = "1.3.1.63";
        String[] splitted = versionName.split("\\.");
        if (splitted.length > 2)
            versionName = splitted[0] + "." + splitted[1] + "." + splitted[2];

        // SoulStorage is initialized before TmpStorage gets its persistence hook and before
        // priviVex.initialize receives saveAuthorization, since both callbacks are SoulStorage
        // methods.
        SoulStorage.initialize(STR.get(application, R.string.soul_api_key), application);
        TmpStorage.init();
        TmpStorage.setPersistentStorageHook(SoulStorage::saveCurrentUser);

        // One credentials object is passed to the client and is then asked for the user id that
        // Sentry is given.
        Credentials credentials = new AuthCredentials();

        priviVex.initialize(STR.get(application, R.string.soul_server_url),
                STR.get(application, R.string.soul_api_key),
                STR.get(application, R.string.chat_encrypt_solt),
                credentials,
                SoulStorage::saveAuthorization);

        SentryCatcher sentryCatcher = new SentryCatcher(application,
                STR.get(application, R.string.sentry_dns),
                appName,
                versionName);

        sentryCatcher.setUserId(credentials.getUserId());
        priviVex.addErrorInterceptor(sentryCatcher);

        // Lifetimes are in seconds: search 3600 (one hour), likes 30 × 86400 = 2,592,000, dislikes
        // 365 × 86400 = 31,536,000.
        priviVex.getConfigs()
                .setSearchLifeTimeValue(3600L); //1h
        priviVex.getConfigs()
                .setLikeReactionLifeTime(30L * 24 * 60 * 60); //30 days, in seconds
        priviVex.getConfigs()
                .setDislikeReactionLifeTime(365L * 24 * 60 * 60); //365 days, in seconds

        priviVex.getConfigs()
                .setUserAgentAppVersion(versionName);

        priviVex.getConfigs()
                .setUserAgentAppName(appName);

        SoulConfigs.setChatsCredentials(STR.get(application, R.string.pubnub_pub_key), STR.get(application, R.string.pubnub_sub_key));
    }

    public static void initAppEngine(Application application) {
        // Falls back to 0.0.0 when no USER_AGENT_APP_VERSION entry is stored.
        String version = SoulStorage.getString("USER_AGENT_APP_VERSION", "0.0.0");
        UtilConfig.init(application, version, false);
    }

    public static void initNewRelic(Application application) {
        NewRelic.withApplicationToken(STR.get(application, R.string.new_relic_token)).start(application);
    }

    public static void initCrashlytics(Application application) {
        Fabric.with(application, new Crashlytics());
    }

    public static void initLeakCanary(Application application) {
        LeakCanary.install(application);
    }

    public static void debugWork(Application application) {
        // Writes the package name and the certificate SHA-1 fingerprint returned by KeyToolUtil to
        // the debug log.
        Log.d("ApplicationSettings", "Google - KeyToolUtil: " + KeyToolUtil.getPackageName(application) + " : " + KeyToolUtil.getCertificateSHA1Fingerprint(application));
    }
}
