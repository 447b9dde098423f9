/*
 * Debug activity that fills a plain string list from three sources: pushes posted on the event
 * bus, the typed streams of the event service, and the outcome of a manual events load. The
 * service streams are subscribed in onCreate and released in onDestroy. The bus registration
 * follows onStart and onStop, so pushes that arrive while the screen is stopped never reach the
 * list.
 */
package com.solvovia.lover.ui._main.profile.settings.debug;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.model.events.FCMEvent;
import com.solvovia.lover.ui._base.BaseActivity;

import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.model.dto.Chat;
import io.privivex.model.dto.event.EventReaction;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Debug screen that lists, newest last, the pushes posted on the bus while it is shown, the events
 * each load started with its button brings (by type) and the outcome of that load.
 */
public class FCMDisplayActivity extends BaseActivity {

    @Inject
    EventBus bus;
    @Inject
    EventsInteractor interactor;

    @BindView(R.id.fcmDisplayLV)
    ListView listView;
    @BindView(R.id.getEventsBtn)
    Button loadEvents;

    private ArrayAdapter<String> adapter;
    private CompositeSubscription loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcm_display);
        // The content view must be set before ButterKnife.bind(this), which searches it for the
        // bound ids.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        EventService events = getAppComponent().getEventService();
        // Each user, chat or reaction event adds one line per item, such as "CHAT " plus the
        // channel name. The endpoint stream adds a bare "ENDPOINT" for each emission.
        loaded = new CompositeSubscription(
                events.getUserEvents().subscribe(users -> list("USER", users, User_DB::getId)),
                events.getChatEvents().subscribe(chats -> list("CHAT", chats, Chat::getChannelName)),
                events.getReactionEvents().subscribe(reactions -> list("REACTION", reactions, EventReaction::getUserId)),
                events.getEndpointEvents().subscribe(updated -> adapter.add("ENDPOINT")));
        // Each tap starts a new load. Its error text or the "loaded" string is added on the main
        // thread.
        loadEvents.setOnClickListener(v -> interactor.processAllEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(throwable -> adapter.add(throwable.toString()),
                        () -> adapter.add(getString(R.string.fcm_display_events_loaded))));
    }

    /**
     * Adds one row per item, made of the type and the id that the function picks. For example, two
     * chats a and b give "CHAT a" and "CHAT b"; an empty list adds nothing.
     */
    private <T> void list(String type, List<T> items, Func1<T, String> id) {
        for (T item : items) {
            adapter.add(type + " " + id.call(item));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the four service-stream subscriptions grouped in onCreate.
        loaded.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop(), mirroring the registration after super.onStart().
        bus.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFCMEvent(FCMEvent event) {
        // MAIN thread mode delivers on the UI thread, where the adapter is changed. A missing data
        // map is shown as "null".
        adapter.add(String.valueOf(event.getMessage().getData()));
    }
}
