// Stand-in for the backend SDK's entry point. Its calls go to the in-process SoulServer (one for
// the whole process) and come back on the main thread after the caller has subscribed, as answers
// from the network would. Server errors come back inside the SoulResponse; when the server is out
// of reach, the stream fails with a SoulError whose code is NETWORK_ERROR.
package io.privivex.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.privivex.model.dto.Authorization;
import io.privivex.model.dto.User;
import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.UserRESP;
import io.privivex.network.managers.Credentials;
import io.privivex.sdk.server.SoulServer;
import io.privivex.util.error.ErrorInterceptor;
import io.privivex.util.storage.TmpStorage;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class PriviVex {

    /** One request to the server, made as the given user (null for calls without a session). */
    interface ServerCall {
        Object run(SoulServer server, String userId);
    }

    final Gson gson = new Gson();
    private final SoulConfigs configs = new SoulConfigs();
    private final List<ErrorInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private final SoulAuth auth = new SoulAuth(this);
    private final SoulUsers users = new SoulUsers(this);
    private final SoulReactions reactions = new SoulReactions(this);
    private final SoulMedia media = new SoulMedia(this);
    private final SoulCommunication communication = new SoulCommunication(this);
    private final SoulPurchases purchases = new SoulPurchases(this);
    private final SoulApplication application = new SoulApplication(this);
    private final SoulEvents events = new SoulEvents(this);
    private String serverUrl;
    private Handler mainHandler;
    Credentials credentials;
    Action1<Authorization> authorizationHook;
    private SoulCurrentUser currentUser;

    /**
     * authorizationHook receives the session of each login.
     */
    public void initialize(String serverUrl, String apiKey, String chatEncryptSalt, Credentials credentials,
                           Action1<Authorization> authorizationHook) {
        this.serverUrl = serverUrl;
        this.credentials = credentials;
        this.authorizationHook = authorizationHook;
        this.currentUser = new SoulCurrentUser(this);
    }

    public void addErrorInterceptor(ErrorInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public SoulConfigs getConfigs() {
        return configs;
    }

    /** Null before initialize. */
    public SoulCurrentUser getCurrentUser() {
        return currentUser;
    }

    public SoulAuth getAuth() {
        return auth;
    }

    public SoulUsers getUsers() {
        return users;
    }

    public SoulReactions getReactions() {
        return reactions;
    }

    public SoulMedia getMedia() {
        return media;
    }

    public SoulCommunication getCommunication() {
        return communication;
    }

    public SoulPurchases getPurchases() {
        return purchases;
    }

    public SoulApplication getApplication() {
        return application;
    }

    public SoulEvents getEvents() {
        return events;
    }

    // ---- Plumbing shared by the API parts ----

    synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs work on the main thread once subscribed; a thrown error ends the stream. */
    <R> Observable<R> deliver(Func0<R> work) {
        return Observable.create(subscriber -> mainHandler().post(() -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            R result;
            try {
                result = work.call();
            } catch (RuntimeException e) {
                subscriber.onError(e);
                return;
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        }));
    }

    <T> Observable<SoulResponse<T>> request(String route, boolean withSession, Type type, ServerCall call) {
        return deliver(() -> exchange(route, withSession, type, call));
    }

    /** A call whose answer holds the current user, who is then updated. */
    Observable<SoulResponse<UserRESP>> userRequest(String route, ServerCall call) {
        return this.<UserRESP>request(route, true, UserRESP.class, call).doOnNext(resp -> {
            if (!resp.isErrorHappened()) {
                setMe(resp.getResponse().getUser());
            }
        });
    }

    /**
     * One request and its answer: the body read as the type, its status, or the server's error.
     * A network error is thrown.
     */
    <T> SoulResponse<T> exchange(String route, boolean withSession, Type type, ServerCall call) {
        try {
            Object answer = direct(route, withSession, call);
            int status = 200;
            if (answer instanceof SoulServer.Reply) {
                status = ((SoulServer.Reply) answer).status;
                answer = ((SoulServer.Reply) answer).body;
            }
            T body = gson.fromJson((JsonElement) answer, type);
            return new SoulResponse<>(body, status);
        } catch (SoulError e) {
            if (e.getCode() == SoulError.NETWORK_ERROR) {
                throw e;
            }
            return new SoulResponse<>(e);
        }
    }

    /** One request; the server's answer as it is, or its error thrown. */
    <R> R direct(String route, boolean withSession, ServerCall call) {
        if (credentials == null) {
            throw new SoulError("SDK is not initialized", SoulError.SDK_IS_NOT_INITIALIZED);
        }
        SoulServer server = SoulServer.get();
        if (!server.isReachable()) {
            SoulError e = new SoulError("The server is out of reach", SoulError.NETWORK_ERROR);
            report(route, e);
            throw e;
        }
        try {
            String userId = withSession ? server.userOfSession(credentials.getSessionToken()) : null;
            @SuppressWarnings("unchecked")
            R answer = (R) call.run(server, userId);
            return answer;
        } catch (SoulError e) {
            report(route, e);
            throw e;
        }
    }

    void setMe(User me) {
        TmpStorage.setCurrentUser(me);
    }

    private void report(String route, SoulError e) {
        String url = serverUrl + route.substring(route.indexOf(' ') + 1);
        for (ErrorInterceptor interceptor : interceptors) {
            interceptor.captureError(e.getMessage(), String.valueOf(e.getHttpCode()), UUID.randomUUID().toString(),
                    "ERROR", route.substring(0, route.indexOf(' ')), url, url, null,
                    "{\"code\":" + e.getCode() + ",\"message\":\"" + e.getMessage() + "\"}");
        }
    }
}
