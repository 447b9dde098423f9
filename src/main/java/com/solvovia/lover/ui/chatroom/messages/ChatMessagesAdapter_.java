/*
 * Shows chat messages in a RecyclerView and lays out each row as a system note, a partner message
 * or an own message. A row can carry text with clickable links, a photo or a static map. Photos
 * load lazily: binding a row asks the presenter for the photo, the presenter calls showPhoto, and
 * the adapter rebinds that row with the cached result. Consecutive messages from the same side are
 * collapsed, which hides time and avatar on every message of a run except the last. Callers must
 * construct the adapter, call inject, then call init before any binding, because binding uses the
 * injected presenter.
 */
package com.solvovia.lover.ui.chatroom.messages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.di.components.ActivityComponent;
import com.solvovia.lover.di.components.ChatRoomComponent;
import com.solvovia.lover.di.components.MainComponent;
import com.solvovia.lover.model.MessageUI;
import com.solvovia.lover.model.PhotoUI;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui.chatroom.ChatPermissionsHelper;
import com.solvovia.lover.ui.chatroom.ImageActivity;
import com.solvovia.lover.ui.chatroom.PhoneCallable;
import com.solvovia.lover.util.TextViewClickMovement;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ChatMessagesAdapter_ extends RecyclerView.Adapter<ChatMessagesAdapter_.MessageVH> implements PhoneCallable, ChatMessagesView_ {

    public static final String TAG = ChatMessagesAdapter_.class.getSimpleName();

    @Inject
    MainNavigator navigator;
    @Inject
    ChatMessagesPresenter_ presenter;
    @Inject
    AnalyticsManager manager;

    private ChatPermissionsHelper helper;

    /**
     * Row order; each message's getPosition() doubles as its view type.
     */
    private List<MessageUI> messages = new ArrayList<>();
    /**
     * Maps a requested photo id to the adapter position that asked for it, so showPhoto knows
     * which row to refresh.
     */
    private HashMap<String, Integer> photoIdToIndexMap = new HashMap<>();
    /**
     * Loaded photos keyed by adapter position, read back in onBindViewHolder.
     */
    private SparseArray<PhotoUI> loadedPhotosMap = new SparseArray<>();

    private String partnerPhotoUrl = "";

    private Activity activity;

    /**
     * Web links open in the browser, and phone links go through the presenter, which checks
     * CALL_PHONE permission first.
     */
    private final TextViewClickMovement.OnTextViewClickMovementListener listener = (linkText, linkType) -> {
        switch (linkType) {
            case WEB_URL:
                openUrlInBrowser(linkText);
                break;
            case PHONE:
                presenter.callUser(linkText);
                break;
            default:
                break;
        }
    };

    public ChatMessagesAdapter_(Activity activity) {
        this.activity = activity;
    }

    public void inject(ActivityComponent component) {
        // Any other component type leaves the injected fields null, and init then fails on
        // presenter.
        if (component instanceof MainComponent) {
            ((MainComponent) component).inject(this);
        } else {
            if (component instanceof ChatRoomComponent) {
                ((ChatRoomComponent) component).inject(this);
            }
        }
    }

    public void init() {
        presenter.setView(this);
        presenter.setCallable(this);
        helper = new ChatPermissionsHelper(this, activity, manager);

        // Read once here; later avatar loads reuse this value.
        partnerPhotoUrl = presenter.getChatPhotoUrl();
    }

    @Override
    public MessageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layoutId;
        // 2 = system message, 0 = partner's message, anything else = own message
        if (viewType == 2) {
            layoutId = R.layout.view_chat_message_system;
        } else {
            layoutId = (viewType == 0) ?
                    R.layout.view_chat_message_partner_new : R.layout.view_chat_message_my;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MessageVH(view);
    }

    @Override
    public void onBindViewHolder(MessageVH holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is applied; type 0 carries new time or status text in data,
            // and type 1 hides time and avatar without a full rebind.
            MessagePayload payload = (MessagePayload) payloads.get(0);
            switch (payload.type) {
                case 0:
                    holder.timeOrStatus.setText(payload.data.toString());
                    break;
                case 1:
                    holder.collapse();
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(MessageVH holder, int position) {
        final MessageUI e = messages.get(position);
        holder.assocMsg = e;
        holder.message.setText(e.getMessageText());
        // System rows (position 2) get their text only and skip everything below.
        if (e.getPosition() != 2) {
            holder.timeOrStatus.setText(e.getStatus());
            if (e.isPhotoPresented()) {
                PhotoUI photo = loadedPhotosMap.get(position);

                holder.message.setVisibility(View.GONE);
                holder.mapImage.setVisibility(View.VISIBLE);
                holder.wideImage.setVisibility(View.GONE);
                holder.mapImage.setImageDrawable(null);

                // First bind of a photo row: record which position wants it and request it.
                // showPhoto later caches the photo under that position and rebinds the row, which
                // then takes the else branch.
                if (photo == null) {
                    photoIdToIndexMap.put(e.getPhotoId(), position);
                    presenter.loadPhoto(e.getSender(), e.getAlbumId(), e.getPhotoId());
                } else {
                    final ImageView iv;
                    // A ratio above 1 (say 1.5) uses the wide view; a ratio of exactly 1 or below
                    // uses the narrow view.
                    if (photo.getAspectRatio() > 1) {
                        iv = holder.wideImage;
                        holder.mapImage.setVisibility(View.GONE);
                        holder.wideImage.setVisibility(View.VISIBLE);
                    } else {
                        iv = holder.mapImage;
                        holder.mapImage.setVisibility(View.VISIBLE);
                        holder.wideImage.setVisibility(View.GONE);
                    }

                    // The spinner stays visible until Picasso reports success or error through
                    // loaderCallback.
                    holder.imageLoader.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(photo.getUrl()).into(iv, loaderCallback(holder));
                    iv.setOnClickListener(v -> openImageActivity(photo.getUrl()));
                }
            } else if (e.isLocationPresented()) {
                holder.message.setVisibility(View.GONE);
                holder.mapImage.setVisibility(View.VISIBLE);
                holder.wideImage.setVisibility(View.GONE);

                Picasso.with(activity)
                        .load(String.format("http://maps.google.com/maps/api/staticmap?center=%s,%s" +
                                "&zoom=15&size=500x500&sensor=false", e.getLat(), e.getLng()))
                        .into(holder.mapImage);
                holder.mapImage.setOnClickListener(v -> navigator.openMap(e.getLat(), e.getLng()));
            } else {
                boolean loadAvatar;
                try {
                    // A null partnerPhotoUrl makes isEmpty throw; the catch then skips the avatar
                    // for this row.
                    loadAvatar = !e.isCollapsed() && !partnerPhotoUrl.isEmpty();
                } catch (NullPointerException ex) {
                    loadAvatar = false;
                    Log.e(TAG, "Error: " + ex.getMessage());
                }
                // Only partner rows (position 0) that end a run get the avatar.
                if (e.getPosition() == 0 && loadAvatar) {
                    Picasso.with(activity).load(partnerPhotoUrl).into(holder.avatar);
                }
                holder.message.setVisibility(View.VISIBLE);
                holder.mapImage.setVisibility(View.GONE);
                holder.wideImage.setVisibility(View.GONE);

                Linkify.addLinks(holder.message, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                holder.message.setLinkTextColor(ContextCompat.getColor(activity, android.R.color.holo_blue_dark));

                TextViewClickMovement clickMovement = new TextViewClickMovement(listener, activity);
                holder.message.setMovementMethod(clickMovement);
                if (e.isCollapsed()) {
                    holder.collapse();
                } else {
                    holder.expand();
                }
            }
        }

    }

    private void openUrlInBrowser(String link) {
        if(!link.startsWith("https://") && !link.startsWith("http://")){
            link = "http://" + link;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
        activity.startActivity(browserIntent);
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getPosition();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void addMessage(MessageUI msg) {
        // The new row's index, before the list grows.
        final int oldPosition = messages.size();
        boolean alreadyExists = false;
        // Duplicates are detected by id; a message whose id is already present is logged and
        // dropped.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId().equals(msg.getId())) {
                alreadyExists = true;
            }
        }
        if (alreadyExists) {
            Log.e(TAG, "message already in the list");
        } else {
            messages.add(msg);
            notifyItemInserted(oldPosition);
            notifyItemChanged(oldPosition);
            // If the former last row came from the same side, only that row's time and avatar are
            // hidden through a type 1 payload. For example, partner then partner again collapses
            // the first of the two.
            if (oldPosition > 0) {
                MessageUI previous = messages.get(oldPosition - 1);
                if (previous.getPosition() == msg.getPosition()) {
                    previous.setCollapsed(true);
                    notifyItemChanged(oldPosition - 1, new MessagePayload(1, true));
                }
            }
        }
    }

    public void clear() {
        messages.clear();
        // The photo caches are keyed by position, so they go with the rows.
        photoIdToIndexMap.clear();
        loadedPhotosMap.clear();
        notifyDataSetChanged();
    }

    public void addMessages(List<MessageUI> msgs) {
        // System messages move to the front of the incoming batch before it is appended.
        final List<MessageUI> list = verifySystemMessagesPosition(msgs);
        messages.addAll(list);
        collapseAllExceptLatest(messages);
        // With 5 rows already present and 3 new ones, rows 5 to 7 are inserted and refreshed, and
        // the next line refreshes row 4.
        notifyItemRangeInserted(messages.size() - list.size(), list.size());
        notifyItemRangeChanged(messages.size() - list.size(), list.size());
        // The former last message may have been collapsed as well.
        if (messages.size() > list.size()) notifyItemChanged(messages.size() - list.size() - 1);
    }

    /**
     * Removes system messages from the caller's list itself and returns them ahead of the rest, in
     * their original order. For example, [A, S, B] becomes [S, A, B]. A system message already at
     * index 0 stays in msgs and lands right after the moved ones.
     */
    private List<MessageUI> verifySystemMessagesPosition(List<MessageUI> msgs) {
        List<MessageUI> auxList = new ArrayList<>();

        // system messages (id "-1") are moved to the front of the list
        for (int i = 0; i < msgs.size(); i++) {
            try
            {
                if (msgs.get(i).getId().equals("-1") && (i != 0)) {
                    // Decrementing i makes the loop look at the element that slid into this slot.
                    auxList.add(msgs.remove(i--));
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        auxList.addAll(msgs);

        return auxList;
    }

    private void openImageActivity(String url) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra(ImageActivity.IMAGE_URL, url);
        activity.startActivity(intent);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.scale_up, R.anim.scale_up_up);
        }
    }

    /**
     * The spinner is hidden on both outcomes, so a failed load does not leave it spinning.
     */
    private Callback loaderCallback(MessageVH holder) {
        return new Callback() {
            @Override
            public void onSuccess() {
                holder.imageLoader.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.imageLoader.setVisibility(View.GONE);
            }
        };
    }


    /**
     * Row views bound by id through ButterKnife; collapse and expand toggle the time and avatar
     * together.
     */
    class MessageVH extends RecyclerView.ViewHolder {

        @BindView(R.id.viewChatMessageText)
        TextView message;
        @BindView(R.id.imageLoader)
        ProgressBar imageLoader;
        @BindView(R.id.viewChatMessageNarrowImage)
        ImageView mapImage;
        @BindView(R.id.viewChatMessageWideImage)
        ImageView wideImage;
        @BindView(R.id.viewChatMessageAvatar)
        ImageView avatar;
        @BindView(R.id.viewChatMessageTime)
        TextView timeOrStatus;

        MessageUI assocMsg;

        public MessageVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void collapse() {
            timeOrStatus.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
        }

        public void expand() {
            timeOrStatus.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mark every message as collapsed when the next one comes from the same side.
     */
    private void collapseAllExceptLatest(List<MessageUI> msgs) {
        // Runs over the whole list, old rows included, and only ever sets collapsed to true.
        // Positions 0, 0, 1 collapse only the first message.
        for (int i = 0; i < msgs.size() - 1; i++) {
            MessageUI prev = msgs.get(i);
            MessageUI next = msgs.get(i + 1);
            if (prev.getPosition() == next.getPosition()) {
                prev.setCollapsed(true);
            }
        }
    }

    @Override
    public void showPhoto(PhotoUI photo) {
        if (photo != null) {
            // The photo id must have been registered by onBindViewHolder; an unknown id returns
            // null, and unboxing it throws.
            int position = photoIdToIndexMap.get(photo.getId());
            loadedPhotosMap.put(position, photo);
            notifyItemChanged(position);
        }
    }

    @Override
    public void makePhoneCall(String phoneNumber) {
        // ACTION_CALL dials directly; the presenter reaches this only after CALL_PHONE has been
        // granted.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(callIntent);
    }

    @Override
    public void requestPhoneCall() {
        helper.checkPermissionsForPhone();
    }

    /**
     * Change payload for partial rebinds; see the payload-aware onBindViewHolder for what each
     * type does.
     */
    private class MessagePayload {
        int type;
        Object data;

        public MessagePayload(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
