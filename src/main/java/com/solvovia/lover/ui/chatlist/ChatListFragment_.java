package com.solvovia.lover.ui.chatlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvovia.lover.R;
import com.solvovia.lover.model.ChatUI;
import com.solvovia.lover.model.MessageUI;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui.chatlist.adapters.ChatListAdapter_;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import java.util.List;

import javax.inject.Inject;

/**
 * Chats tab of the main screen: the list of chats, newest first. Tapping a row opens the chat, a
 * long tap offers to delete it.
 */
public class ChatListFragment_ extends BaseFragment {

    public static final String TAG = ChatListFragment_.class.getSimpleName();
    /**
     * Any non-empty payload makes the adapter refresh a row's texts, unread marker, timer and
     * dimming without reloading its photo.
     */
    private static final String PAYLOAD_UPDATE = "UPDATE";

    @Inject
    ChatListPresenter_ presenter;
    @Inject
    AnalyticsManager analyticsManager;

    private ChatListAdapter_ adapter;

    public static ChatListFragment_ newInstance() {
        ChatListFragment_ fragment = new ChatListFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public void injectComponents() {
        getMainComponent().inject(this);
    }

    @Override
    public void init() {
        RecyclerView chatList = getView().findViewById(R.id.chatListRV);
        adapter = new ChatListAdapter_(presenter, getActivity(), analyticsManager);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatList.setAdapter(adapter);

        presenter.setView(this);
        presenter.trackView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        presenter.unsubscribe();
        super.onPause();
    }

    public void showChats(List<ChatUI> chats) {
        adapter.addChats(chats);
    }

    /**
     * Puts the message as the chat's last one. A counted message also adds one unread and moves
     * the chat to the top. Messages of chats not in the list are left for the next reload.
     */
    public void showNewMessage(String channelName, MessageUI message, boolean counted) {
        List<ChatUI> chats = adapter.getChats();
        for (int i = 0; i < chats.size(); i++) {
            ChatUI chat = chats.get(i);
            if (chat.getChannelName().equals(channelName)) {
                chat.addMessage(message);
                if (counted) {
                    chat.setUnreadMessages(chat.getUnreadMessages() + 1);
                }
                adapter.notifyItemChanged(i, PAYLOAD_UPDATE);
                if (counted) {
                    adapter.pushChatToTop(channelName);
                }
                break;
            }
        }
    }

    public void refreshTimers() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), PAYLOAD_UPDATE);
    }
}
