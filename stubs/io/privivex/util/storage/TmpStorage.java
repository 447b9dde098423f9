// Stand-in for the backend SDK's user holder: the SDK keeps the logged-in user here; a hook set by
// the app persists each new value.
package io.privivex.util.storage;

import io.privivex.model.dto.User;

import rx.functions.Action1;

public class TmpStorage {

    private static User currentUser;
    private static Action1<User> persistentStorageHook;

    /** Starts with no user in memory. */
    public static synchronized void init() {
        currentUser = null;
    }

    public static synchronized void setPersistentStorageHook(Action1<User> hook) {
        persistentStorageHook = hook;
    }

    public static void setCurrentUser(User user) {
        Action1<User> hook;
        synchronized (TmpStorage.class) {
            currentUser = user;
            hook = persistentStorageHook;
        }
        if (hook != null) {
            hook.call(user);
        }
    }

    public static synchronized User getCurrentUser() {
        return currentUser;
    }
}
