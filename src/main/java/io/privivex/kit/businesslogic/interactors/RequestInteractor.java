/*
 * Singleton holding the client, database and application context injected through its constructor,
 * with an empty listener list and a request flag that starts false.
 */
package io.privivex.kit.businesslogic.interactors;

import android.content.Context;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.sdk.PriviVex;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class RequestInteractor {


    @Inject
    public RequestInteractor(PriviVex priviVex,
                             Database database,
                             Context appContext) {
        // The fields are declared below the constructor; Java allows this, and their initialisers
        // run before this body.
        this.priviVex = priviVex;
        this.database = database;
        this.context = appContext;
    }

    private PriviVex priviVex;
    private Database database;
    private Context context;
    private List<Object> listeners = new ArrayList<>();
    private boolean requestIsCreated = false;
}
