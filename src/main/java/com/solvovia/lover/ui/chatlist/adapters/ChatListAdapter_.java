/*
 * Shows the chat list in a RecyclerView, one row per ChatUI, with avatar, last message, relative
 * send time, an unread dot and a minutes-left countdown. The adapter owns the list: addChats
 * replaces it wholesale, while removeChat, pushChatToTop and the delete dialog change it in place
 * and send matching fine-grained notifications. Taps open a chat and long presses delete it
 * through the presenter. Rebinding with a payload refreshes text, timer and dimming but leaves the
 * avatar alone, and all times are measured against SoulSystem server time.
 */
package com.solvovia.lover.ui.chatlist.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.model.ChatUI;
import com.solvovia.lover.ui.chatlist.ChatListPresenter_;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.SoulSystem;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter_ extends RecyclerView.Adapter<ChatListAdapter_.ChatVH> {
    public static final String TAG = ChatListAdapter_.class.getSimpleName();
    private List<ChatUI> allChats = new ArrayList<>();
    private ChatListPresenter_ presenter;
    /**
     * Threshold of 600 seconds (ten minutes) below which the countdown turns red; expired chats
     * have negative seconds and also fall under it.
     */
    private int TIME_SECONDS_RED = 10 * 60;
    private Context activityContext;
    private AnalyticsManager analyticsManager;

    public ChatListAdapter_(ChatListPresenter_ presenter, Context activityContext, AnalyticsManager analyticsManager) {
        this.presenter = presenter;
        this.analyticsManager = analyticsManager;
        this.activityContext = activityContext;
    }

    @Override
    public ChatVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View sessionView = inflater.inflate(R.layout.view_chat_list_element_new, parent,
                false);
        return new ChatVH(sessionView);
    }

    @Override
    public void onBindViewHolder(ChatVH holder, int position, List<Object> payloads) {
        // Any non-empty payload means a partial change, so the avatar is not reloaded; with no
        // payload the base class routes to the two-argument onBindViewHolder for a full bind.
        if (payloads.size() > 0) {
            holder.initPartially(allChats.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(final ChatVH holder, int position) {
        final ChatUI chatListElement = allChats.get(position);
        holder.initFully(chatListElement);

        // The listeners capture this bind's chat, so each rebind replaces them to match the row's
        // current item.
        holder.root.setOnClickListener(v -> {
            presenter.openChat(chatListElement.getChannelName());
        });

        holder.root.setOnLongClickListener(view -> {
            // The adapter position is read when the long press happens rather than at bind time,
            // because rows may have moved since binding.
            return showDeleteDialog(chatListElement, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return allChats.size();
    }

    /**
     * Replaces the list rather than appending to it, then redraws every row.
     */
    public void addChats(List<ChatUI> chats) {
        allChats.clear();
        allChats.addAll(chats);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it bypass the notify calls.
     */
    public List<ChatUI> getChats() {
        return allChats;
    }

    /**
     * Removes only the first row whose channel name matches and returns whether one was found; if
     * none match, nothing changes.
     */
    public boolean removeChat(String channel) {
        boolean result = false;
        for (int i = 0; i < allChats.size(); i++) {
            ChatUI chat = allChats.get(i);
            if (chat.getChannelName().equals(channel)) {
                allChats.remove(i);
                notifyItemRemoved(i);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Reports the change as a move rather than a full refresh, so the row animates to index 0.
     */
    public void pushChatToTop(String channelName) {
        for (int i = 0; i < allChats.size(); i++) {
            ChatUI chat = allChats.get(i);
            if (chat.getChannelName().equals(channelName)) {
                ChatUI removedChat = allChats.remove(i);
                allChats.add(0, removedChat);//adding to top
                notifyItemMoved(i, 0);
            }
        }
    }


    /**
     * Expiry is in seconds and server time in milliseconds, so server time is divided by 1000
     * before subtracting. For example, an expiry of 1000.6 rounds to 1001, and a server time of
     * 950000 ms gives 950, leaving 51 seconds. A past expiry yields a negative result.
     */
    private long getSecondsLeft(double expiresTime) {
        long expiresLong = Math.round(expiresTime);
        long currTime = SoulSystem.getServerTime() / 1000;
        return expiresLong - currTime;
    }

    private String getMessageSentTimeInWords(double messageTime) {
        // Message time is seconds with a fraction; multiplying by 1000 and flooring gives the
        // milliseconds DateUtils expects, e.g. 12.3456 becomes 12345.
        long messageTimeLong = (long) Math.floor(messageTime * 1000);
        long currTime = SoulSystem.getServerTime();
        // The span is measured against server time rather than device time, with seconds as the
        // smallest unit shown.
        return "" + DateUtils.getRelativeTimeSpanString(messageTimeLong, currTime,
                DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Returning true consumes the long press, so no click fires after it.
     */
    private boolean showDeleteDialog(ChatUI chat, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        DialogInterface.OnClickListener onClickListener =
                (dialogInterface, whichButton) -> {
                    // Deletion goes to the presenter first; the local list is then updated by
                    // position rather than by channel name.
                    presenter.deleteChat(chat.getChannelName());
                    // The position is the row's at the time of the tap. If the list has since
                    // shrunk below it, a full refresh replaces the single-row removal.
                    if (allChats.size() > position) {
                        allChats.remove(position);
                        notifyItemRemoved(position);
                        // The delete is recorded in analytics only when a row was removed locally.
                        analyticsManager.chatListTapped("delete_chat");
                    } else {
                        notifyDataSetChanged();
                    }
                };

        builder.setItems(R.array.chat_click_options, onClickListener).show();
        return true;
    }

    /**
     * Inner rather than static, because its setters use the adapter's activityContext,
     * TIME_SECONDS_RED and time helpers.
     */
    class ChatVH extends RecyclerView.ViewHolder {

        View root;
        @BindView(R.id.chatListElementAvatar)
        ImageView chatAvatar;
        @BindView(R.id.chatListElementMessageTxt)
        TextView lastMessage;
        @BindView(R.id.chatListElementTimeLeftTxt)
        TextView timeLeft;
        @BindView(R.id.chatListElementUnreadView)
        CircleImageView unreadView;
        @BindView(R.id.chatListElementLastMessageTimeTxt)
        TextView lastMessageTimeTxt;

        public ChatVH(View itemView) {
            super(itemView);
            // Fills the annotated view fields from the row; root is then kept for the click
            // listeners and the dimming.
            ButterKnife.bind(this, itemView);
            root = itemView;
        }

        void setPhoto(ChatUI chatListElement) {
            String photoURL = chatListElement.getPhotoURL();
            if (photoURL != null && !photoURL.isEmpty()) {
                Picasso.with(activityContext)
                        .load(photoURL)
                        .into(chatAvatar);
            } else {
                // Cancelling any pending load stops a recycled row's earlier request from later
                // filling the avatar of this chat, which has no photo.
                Picasso.with(activityContext).cancelRequest(chatAvatar);
                chatAvatar.setImageBitmap(null);
            }
        }

        void initFully(final ChatUI chatListElement) {
            setPhoto(chatListElement);
            setLastMessage(chatListElement);
            setUnread(chatListElement.getUnreadMessages());
            setSecondsLeft(chatListElement);
            checkChatActive(chatListElement);
        }

        /**
         * Same as initFully minus setPhoto; payload updates use it so the avatar is not reloaded.
         */
        void initPartially(final ChatUI chatSession) {
            setLastMessage(chatSession);
            setUnread(chatSession.getUnreadMessages());
            setSecondsLeft(chatSession);
            checkChatActive(chatSession);
        }

        private void setUnread(long unreadMessages) {
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // when the unread state changes.
            int visibility = View.INVISIBLE;
            if (unreadMessages > 0) {
                visibility = View.VISIBLE;
            }
            unreadView.setVisibility(visibility);
        }

        private void setLastMessage(ChatUI chatListElement) {
            if (chatListElement.getLastMessage() != null) {
                lastMessage.setText(chatListElement.getLastMessage().getMessageText());
                lastMessageTimeTxt.setText(getMessageSentTimeInWords(chatListElement.getLastMessage().getTime()));
            } else {
                lastMessage.setText("");
                lastMessageTimeTxt.setText("");
            }
        }

        private void setSecondsLeft(ChatUI chatListElement) {
            long seconds = getSecondsLeft(chatListElement.getExpiresTime());
            if (seconds < TIME_SECONDS_RED) {
                timeLeft.setTextColor(ContextCompat.getColor(activityContext, R.color.pure_red));
            } else {
                timeLeft.setTextColor(ContextCompat.getColor(activityContext, R.color.pure_black));
            }
            // Only whole minutes are shown, padded to two digits: 754 seconds gives 12 and ":12",
            // and 300 gives 5 and ":05".
            long minutesVal = seconds / 60;
            String minutes = minutesVal < 10 ? "0" + minutesVal : minutesVal + "";

            timeLeft.setText(":" + minutes);
        }

        private void checkChatActive(ChatUI chatSession) {
            long seconds = getSecondsLeft(chatSession.getExpiresTime());
            // A chat counts as active only while time remains and the partner has not left.
            // Otherwise the row is half transparent and the countdown is hidden.
            if (seconds > 0 && !chatSession.isPartnerLeft()) {
                root.setAlpha(1f);
                timeLeft.setVisibility(View.VISIBLE);
            } else {
                timeLeft.setVisibility(View.INVISIBLE);
                root.setAlpha(0.5f);
            }

        }
    }
}
