/*
 * Runs one chat conversation screen that can sit inside either MainActivity_ or ChatRoomActivity.
 * It hands all logic to an injected presenter, which pushes results back through the ChatRoomView_
 * callbacks. The fragment arguments choose what to open: a channel name opens that chat, while a
 * user id asks the presenter for that user's last cached chat. openChat builds the adapter,
 * toolbar, input bar and avatar, then calls presenter.initChatRoom. injectComponents stores the
 * host's component, and initAdapter reads it later. Attachments go through two dialogs, either to
 * a photo chooser activity whose cropped file is sent as a photo, or to location sending.
 */
package com.solvovia.lover.ui.chatroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.di.components.ActivityComponent;
import com.solvovia.lover.di.components.ChatRoomComponent;
import com.solvovia.lover.di.components.MainComponent;
import com.solvovia.lover.model.MessageUI;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui.chatroom.messages.ChatMessagesAdapter_;
import com.solvovia.lover.ui.chatroom.views.ModifiedRecyclerView;
import com.solvovia.lover.ui.chooser.PhotoChooserCropperActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ChatRoomFragment_ extends BaseFragment implements ChatRoomView_ {

    /**
     * Used as the log tag for every Log call in this class.
     */
    public static final String TAG = ChatRoomFragment_.class.getSimpleName();
    @Inject
    MainNavigator navigator;
    @Inject
    ChatRoomPresenter_ presenter;
    @Inject
    AnalyticsManager manager;
    @BindView(R.id.chatActivityAvatarImg)
    CircleImageView avatar;
    @BindView(R.id.chatActivityTimeLeftTxt)
    TextView timeLeftText;
    @BindView(R.id.chatActivityMessageLoadingProgress)
    ProgressBar messageProgress;
    @BindView(R.id.chatToolbar)
    Toolbar toolbar;
    @BindView(R.id.chatActivityNotificationImg)
    ImageView notification;
    @BindView(R.id.chatMessagesRV)
    ModifiedRecyclerView messages;
    @BindView(R.id.chatRoomAddBtn)
    ImageView addBtn;
    @BindView(R.id.chatRoomSendBtn)
    RelativeLayout sendBtn;
    @BindView(R.id.chatMessageText)
    TextView messageText;
    @BindView(R.id.notLoadedChatContainer)
    RelativeLayout notLoadedChatContainer;
    /**
     * Stays null until openChat runs; onResume checks for null to tell whether a chat was ever
     * opened.
     */
    private ChatMessagesAdapter_ adapter;
    /**
     * Set by injectComponents to the MainComponent or ChatRoomComponent that matches the host
     * activity; initAdapter injects the adapter from it.
     */
    private ActivityComponent component;
    /**
     * Holds whichever attachment dialog is open (type or photo source), so opening either one
     * first dismisses the other.
     */
    private AlertDialog dialog;
    /**
     * Shared by the photo-upload and location progress dialogs; either completion callback
     * dismisses whichever one is showing.
     */
    private ProgressDialog uploadDialog;

    /**
     * Either argument may be null. init gives the channel name priority, so newInstance(null,
     * "u1") leads to presenter.openLastChatCached("u1").
     */
    public static ChatRoomFragment_ newInstance(String channelName, String userId) {
        ChatRoomFragment_ fragment = new ChatRoomFragment_();
        Bundle args = new Bundle();
        args.putString("SELECTED_CHAT", channelName);
        args.putString("SELECTED_CHAT_USER", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room_new;
    }

    @Override
    public void init() {
        manager.setScreenName("Chat");
        presenter.setView(this);

        // Relies on arguments set through newInstance; both keys are read, and a missing key
        // yields null.
        String channelName = getArguments().getString("SELECTED_CHAT");
        String chatUserId = getArguments().getString("SELECTED_CHAT_USER");

        // If both values are null, nothing is opened and the not-loaded container keeps its layout
        // visibility.
        if (channelName != null) {
            openChat(channelName);
        } else if (chatUserId != null) {
            presenter.openLastChatCached(chatUserId);
        }

        // Direct-chat tracking fires only when the fragment is hosted by the standalone
        // ChatRoomActivity.
        if (getActivity() instanceof ChatRoomActivity) {
            presenter.trackDirectChat();
        }
    }

    @Override
    public void openChat(String channelName) {
        // Runs first so the presenter has the channel before the view setup and initChatRoom
        // below.
        presenter.chatOpened(channelName);
        initAdapter();
        initToolbar();
        initBottomBar();
        loadPhoto();
        // Comes after initAdapter because onMessageHistoryLoaded and showNewMessage write straight
        // into the adapter.
        presenter.initChatRoom();

        // Hides the placeholder once a chat is open; showWomanLips can show it again later.
        notLoadedChatContainer.setVisibility(View.GONE);
    }

    @Override
    public void showWomanLips(boolean show) {
        notLoadedChatContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void chatRemoved() {
        // The standalone host closes itself and the main host goes back to the chat list; under
        // any other host nothing happens.
        if (getActivity() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getActivity()).finish();
        } else if (getActivity() instanceof MainActivity_) {
            navigator.openChats();
        }
    }

    @Override
    public void trackChatActiveIfNeeded(ChatMessage_DB messageDb) {
        presenter.verifyAppsFlyerActiveTracked(getContext(), messageDb);
    }

    @Override
    public void trackChatInitiatedIfNeeded(ChatMessage_DB messageDb) {
        presenter.checkChatInitiated(getContext(), messageDb);
    }

    @Override
    public void onResume() {
        // Re-initialises the room only if openChat has already built the adapter, restoring the
        // subscription that onPause dropped.
        if (adapter != null) {
            presenter.initChatRoom();
        }
        // Passes the stored "LAST_REMOVED_CHAT" value to the presenter, which decides whether this
        // chat is gone and chatRemoved should run.
        presenter.verifyChatRemoved(MainNavigator.getStringValue(getContext(), "LAST_REMOVED_CHAT"));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Messages are marked read before the presenter unsubscribes on the way out.
        presenter.markAllRead();
        presenter.unsubscribe();
        super.onPause();
    }

    @Override
    public void injectComponents() {
        // The component type must match the host, because inject is reached through a cast to that
        // concrete component.
        if (getActivity() instanceof MainActivity_) {
            component = getMainComponent();
            ((MainComponent) component).inject(this);
        } else if (getActivity() instanceof ChatRoomActivity) {
            component = getChatRoomComponent();
            ((ChatRoomComponent) component).inject(this);
        }
    }

    @Override
    public void onMessageHistoryLoaded(List<MessageUI> messages) {
        // Clearing first makes a reload replace the list instead of adding duplicates; the loading
        // spinner is hidden only once history arrives.
        adapter.clear();
        adapter.addMessages(messages);
        messageProgress.setVisibility(View.GONE);
    }

    @Override
    public void showNewMessage(MessageUI message) {
        adapter.addMessage(message);
    }

    @Override
    public void showOtherChannelMessage() {
        /* new message in other chat */
        if (!(getActivity() instanceof ChatRoomActivity)) {
            notification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTimeLeft(double seconds) {
        // The cast drops the fraction, so 125.9 seconds becomes 125 and is shown as "02:05".
        timeLeftText.setText(DateUtils.formatElapsedTime((long) seconds));
    }

    @Override
    public void showChatExpired() {
        // Expiry turns the timer red and pins it at "00:00". showChatLeft disables the same three
        // inputs but hides the timer instead.
        timeLeftText.setTextColor(ContextCompat.getColor(getActivity(), R.color.pure_red));
        timeLeftText.setText("00:00");
        addBtn.setEnabled(false);
        sendBtn.setEnabled(false);
        messageText.setEnabled(false);

        Log.i(TAG, "showChatExpired: Chat is expired!");
    }

    @Override
    public void showChatLeft() {
        addBtn.setEnabled(false);
        sendBtn.setEnabled(false);
        messageText.setEnabled(false);

        timeLeftText.setVisibility(View.GONE);
    }

    @Override
    public void showPhotoUploading() {
        // The third argument makes the dialog indeterminate; the reference is kept so
        // photoUploadComplete can dismiss it.
        uploadDialog = ProgressDialog.show(getActivity(), "", getString(R.string.uploading_photo), true);
    }

    @Override
    public void showLocationDetermining() {
        uploadDialog = ProgressDialog.show(getActivity(), "", getString(R.string.determining_location), true);
    }

    @Override
    public void photoUploadComplete() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void locationDeterminationComplete() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    private void initToolbar() {
        // The other-chat badge is reset to hidden each time a chat is opened.
        notification.setVisibility(View.INVISIBLE);
        avatar.setOnClickListener(v -> openOthersProfile());

        // parent stays null if the host is neither known activity type.
        AppCompatActivity parent = null;
        if (getActivity() instanceof MainActivity_) parent = (MainActivity_) getActivity();
        if (getActivity() instanceof ChatRoomActivity) parent = (ChatRoomActivity) getActivity();

        presenter.initToolbar(parent, toolbar);
    }

    private void initBottomBar() {
        // The presenter supplies the text watcher and is given sendBtn so it can react to what is
        // typed.
        messageText.addTextChangedListener(presenter.getTextChangedListener(sendBtn));
        // On each click, the presenter method is called with the clicked view and the text field.
        sendBtn.setOnClickListener(view -> presenter.getSendBtnListener(view, messageText));
        addBtn.setOnClickListener(view -> showSelectionDialogue());
    }

    private void loadPhoto() {
        String photoUrl = presenter.getChatPhotoUrl();
        // A null or empty URL skips loading, so the avatar keeps the image set in the layout.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            Picasso.with(getActivity()).load(photoUrl).into(avatar);
        }
    }

    public void openOthersProfile() {
        if (getActivity() instanceof MainActivity_) {
            navigator.showOthersProfileActivity();
        } else if (getActivity() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getActivity()).showOthersProfileActivity();
        }
    }

    /**
     * Each openChat creates a fresh adapter. Any component that is not a MainComponent is injected
     * as a ChatRoomComponent.
     */
    private void initAdapter() {
        adapter = new ChatMessagesAdapter_(getActivity());
        if (component instanceof MainComponent) {
            adapter.inject((MainComponent) component);
        } else {
            adapter.inject((ChatRoomComponent) component);
        }
        adapter.init();
        messages.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        messages.setLayoutManager(llm);
        messages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Marks the list as at the bottom only when the last item is fully visible. With
                // 20 items and position 19 visible the flag is true. With an empty list, the count
                // minus 1 is -1, which equals RecyclerView.NO_POSITION, so the flag is also true.
                int lastVisible = llm.findLastCompletelyVisibleItemPosition();
                messages.setScrollToBottom(lastVisible == recyclerView.getAdapter().getItemCount() - 1);
            }
        });
    }

    private void showSelectionDialogue() {
        // Dismisses any earlier dialog so only one attachment dialog is shown at a time.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        CharSequence[] items = new CharSequence[]{
                getString(R.string.select_photo_to_send),
                getString(R.string.select_location_to_send)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The tapped index is passed to the presenter: 0 for photo and 1 for location, matching
        // the order of the items above.
        builder.setItems(items, presenter::getOnAttachTypeClickListener);
        dialog = builder.show();
    }

    @Override
    public void selectPhotoToUpload() {
        // This second-stage dialog replaces the first one in the dialog field, so the first is
        // dismissed here if still open.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        CharSequence[] items = new CharSequence[]{
                getString(R.string.camera),
                getString(R.string.gallery)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, presenter::getOnPhotoSourceClickListener);
        dialog = builder.show();
    }

    @Override
    public void sendMyLocation() {
        Log.i(TAG, "sendMyLocation: Determining location and sending...");
        // The presenter receives the localized "location" label to use for the location message.
        presenter.sendMyLocation(getString(R.string.location));
    }

    @Override
    public void openCamera() {
        Intent i = new Intent(getActivity(), PhotoChooserCropperActivity.class);
        // Camera sends source 1 and gallery sends 0. Both request a square crop and share request
        // code 49374, so one branch in onActivityResult handles both.
        i.putExtra("CHOSEN_SOURCE", 1);
        i.putExtra("CROP_TO_SQUARE", true);
        startActivityForResult(i, 49374);
    }

    @Override
    public void openGallery() {
        Intent i = new Intent(getActivity(), PhotoChooserCropperActivity.class);
        i.putExtra("CHOSEN_SOURCE", 0);
        i.putExtra("CROP_TO_SQUARE", true);
        startActivityForResult(i, 49374);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 49374) {
            io.privivex.utils.logging.Log.i(TAG, "onActivityResult: Got result: " + data);
            if (resultCode == Activity.RESULT_OK) {
                // The source comes from a static getter on the chooser activity, not from the
                // result intent, and is sent to the presenter as a string.
                PhotoChooserCropperActivity.ChosenSource source = PhotoChooserCropperActivity.getSource();
                Log.i(TAG, "onActivityResult: You selected photo from: " + source);

                // The cropped image's file path comes back in the "CROPPED_IMAGE_PATH" extra and
                // is wrapped in a File for sending.
                String path = data.getStringExtra("CROPPED_IMAGE_PATH");
                Log.i(TAG, "onActivityResult: Got path to file: " + path);
                File f = new File(path);

                presenter.sendPhoto(f, getString(R.string.photo), source + "");
            }
        }
        // super is called for every request code, including ones this method does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
