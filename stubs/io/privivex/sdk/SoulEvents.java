// Stand-in for the backend SDK's event feed: what happened to the user's world since a time.
package io.privivex.sdk;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.privivex.model.dto.event.Event;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SoulEvents {

    private final PriviVex sdk;

    SoulEvents(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** The events from the time on (server seconds), as a list the caller may change. */
    public Observable<List<Event>> getLatest(double since) {
        return sdk.deliver(() -> {
            JsonElement events = sdk.direct("GET /events", true, (server, me) -> server.events(me, since));
            return sdk.gson.fromJson(events, new TypeToken<ArrayList<Event>>() { }.getType());
        });
    }
}
