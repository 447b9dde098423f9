/*
 * Hosts the profile screen of another chat member in one container and builds a ChatRoomComponent
 * that is exposed through getComponent. onCreate sets the layout, binds views, builds the
 * component and reads the launch extras, in that order, before adding the fragment. The activity
 * returns to its caller with a result code, either on Back or when a chat is deleted.
 */
package com.solvovia.lover.ui.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.ChatRoomComponent;
import com.solvovia.lover.di.components.DaggerChatRoomComponent;
import com.solvovia.lover.di.modules.ActivityModule;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui.chatroom.others.OthersProfileFragment;

public class OthersProfileActivity extends BaseActivity implements HasComponent<ChatRoomComponent> {

    public final static String TAG = OthersProfileActivity.class.getSimpleName();

    @BindView(R.id.container)
    View container;

    private int requestCode;

    private ChatRoomComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        // The layout is set just above, so the container view exists when ButterKnife looks it up.
        ButterKnife.bind(this, this);
        // Built before any fragment is added, so getComponent returns a built component once
        // onCreate has run.
        initializeInjector();
        getIntents();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) showOthersProfileFragment();
    }

    private void getIntents() {
        // The launching intent must carry extras: getExtras() returns null otherwise, and this
        // line throws.
        requestCode = getIntent().getExtras().getInt("requestCode");
    }

    public void initializeInjector() {
        component = DaggerChatRoomComponent.builder()
                .applicationComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    public void showOthersProfileFragment() {
        OthersProfileFragment fragment = OthersProfileFragment.newInstance();
        setFragment(fragment, OthersProfileFragment.TAG);
    }

    public void setFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(tag)
                .commit();
        // Runs the commit now rather than on a later main-thread pass, so the fragment is attached
        // when this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public ChatRoomComponent getComponent() {
        return component;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent());
        finish();
        super.onBackPressed();
    }

    public void chatDeleted(String channelName) {
        MainNavigator.storeStringValue(this, "LAST_REMOVED_CHAT", channelName);
        // Stores the removed channel name first, then finishes with result code 333 instead of the
        // RESULT_OK that onBackPressed sends.
        setResult(333, getIntent());
        finish();
    }
}
