/*
 * Holds one chat's data for display (participant ids, messages, channel name, chat id, photo URL,
 * expiry time, unread count and a partner-left flag) and moves it between components as an Android
 * Parcel. Messages are kept newest-first: addMessage inserts at index 0 and getLastMessage reads
 * index 0. writeToParcel and the Parcel constructor read and write the fields in one fixed order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.solvovia.lover.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that represents Chat in the UI layer
 */
public class ChatUI implements Parcelable {
    /**
     * User ids of the chat partners, filled by UIConverter from the chat's partner statuses.
     */
    private List<String> participants = new ArrayList<>();
    private List<MessageUI> messages = new ArrayList<>();
    private String channelName = "";
    private String chatId = "";
    private String photoURL = "";
    private double expiresTime = 0d;
    private long unreadMessages = 0;
    private boolean partnerLeft = false;

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public void setMessages(List<MessageUI> messages) {
        this.messages = messages;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public double getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(double expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(long unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    /**
     * Prepends, so after adding A and then B the list is [B, A] and B counts as the last message.
     */
    public void addMessage(MessageUI msg) {
        messages.add(0, msg);
    }

    /**
     * On an empty list this returns a fresh default MessageUI instead of null. A stored element is
     * returned as is, and UIConverter can store null when a chat has no last message.
     */
    public MessageUI getLastMessage() {
        return messages.size() > 0 ? messages.get(0) : new MessageUI();
    }

    public boolean isPartnerLeft() {
        return partnerLeft;
    }

    public void setPartnerLeft(boolean partnerLeft) {
        this.partnerLeft = partnerLeft;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the reads in the Parcel constructor exactly, or every later field
        // is read from the wrong bytes.
        parcel.writeStringList(participants);
        parcel.writeTypedList(messages);
        parcel.writeString(channelName);
        parcel.writeString(chatId);
        parcel.writeString(photoURL);
        parcel.writeDouble(expiresTime);
        parcel.writeLong(unreadMessages);
        // The boolean is stored as 1 or 0, and the reader treats only 1 as true.
        parcel.writeByte((byte) (partnerLeft ? 1 : 0));
    }

    /**
     * The defaults below are all overwritten by the parcel reads, so a null string written to the
     * parcel comes back as null, not "".
     */
    protected ChatUI(Parcel in) {
        participants = new ArrayList<>();
        messages = new ArrayList<>();
        channelName = "";
        chatId = "";
        photoURL = "";
        expiresTime = 0d;
        unreadMessages = 0;
        partnerLeft = false;

        participants = in.createStringArrayList();
        messages = in.createTypedArrayList(MessageUI.CREATOR);
        channelName = in.readString();
        chatId = in.readString();
        photoURL = in.readString();
        expiresTime = in.readDouble();
        unreadMessages = in.readLong();
        partnerLeft = in.readByte() == 1;
    }


    public static final Creator<ChatUI> CREATOR = new Creator<ChatUI>(){
        @Override
        public ChatUI createFromParcel(Parcel in){
            return new ChatUI(in);
        }
        @Override
        public ChatUI[] newArray(int size){
            return new ChatUI[size];
        }
    };

    public ChatUI() {
        participants = new ArrayList<>();
        messages = new ArrayList<>();
        channelName = "";
        chatId = "";
        photoURL = "";
        expiresTime = 0d;
        unreadMessages = 0;
        partnerLeft = false;
    }
}
