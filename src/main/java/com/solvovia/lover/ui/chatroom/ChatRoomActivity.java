package com.solvovia.lover.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;

import com.solvovia.lover.R;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.ChatRoomComponent;
import com.solvovia.lover.di.components.DaggerChatRoomComponent;
import com.solvovia.lover.ui._base.BaseActivity;

/**
 * Hosts ChatRoomFragment_ on its own, for the chat with the user in the "SELECTED_CHAT_USER"
 * extra (a chat started from a feed card), and exposes the chat room component to it.
 */
public class ChatRoomActivity extends BaseActivity implements HasComponent<ChatRoomComponent> {

    public static final String TAG = ChatRoomActivity.class.getSimpleName();

    private ChatRoomComponent component;
    private ChatRoomFragment_ fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        // Built before the fragment is added: the fragment asks for it when its view is created.
        initializeInjector();

        String userId = getIntent().getStringExtra("SELECTED_CHAT_USER");
        fragment = ChatRoomFragment_.newInstance(null, userId);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
    }

    public void initializeInjector() {
        component = DaggerChatRoomComponent.builder()
                .applicationComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // By now the fragment is injected. Its navigator, shared by the component, needs this
        // activity to open the map of a location message.
        fragment.navigator.setActivity(this);
    }

    @Override
    public ChatRoomComponent getComponent() {
        return component;
    }

    /**
     * Opens the partner's profile; OthersProfileActivity reads "requestCode" from its extras.
     */
    public void showOthersProfileActivity() {
        Intent intent = new Intent(this, OthersProfileActivity.class);
        intent.putExtra("requestCode", 111);
        startActivity(intent);
    }
}
