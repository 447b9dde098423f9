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

import io.privivex.kit.businesslogic.interactors.EventsInteractor;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Debug screen that lists, newest last, the pushes posted on the bus while it is shown and the
 * outcome of each event load started with its button.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcm_display);
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        loadEvents.setOnClickListener(v -> interactor.processAllEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(throwable -> adapter.add(throwable.toString()),
                        () -> adapter.add(getString(R.string.fcm_display_events_loaded))));
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Override
    protected void onStop() {
        bus.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFCMEvent(FCMEvent event) {
        adapter.add(String.valueOf(event.getMessage().getData()));
    }
}
