/*
 * Chat_DB is an ORMLite row for one chat keyed by id. It holds its partners as a Gson JSON array,
 * a foreign reference to its last message, and plain columns for image, expiry, update time,
 * unread count and two flags. chatStatus has no column annotation, so it lives only in memory and
 * is null on every object loaded from the table until setChatStatus is called.
 */
package io.privivex.kit.businesslogic.database.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.List;

@DatabaseTable
public class Chat_DB {

    @DatabaseField(id = true)
    private String id;

    /**
     * JSON text of a List<UserStatus_DB>, read and written in this class only through getPartners
     * and setPartners.
     */
    @DatabaseField
    private String partners;

    @DatabaseField
    private String channelName;

    /**
     * Stored as the id of the referenced ChatMessage_DB row; with foreignAutoRefresh ORMLite loads
     * the full message when this chat is queried.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ChatMessage_DB lastMessage;

    @DatabaseField
    private String imageURL = "";

    @DatabaseField
    private double expiresTime;

    @DatabaseField
    private long updateTime = 0;

    @DatabaseField
    private long unreadCount = 0;

    @DatabaseField
    private boolean statsSent = false;

    @DatabaseField
    private boolean partnerLeft = false;

    private Status chatStatus;

    public Chat_DB() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parses partners on each call and returns null when the column is null or Gson throws, so a
     * null result can mean either case.
     */
    public List<UserStatus_DB> getPartners() {
        try {
            Type listType = new TypeToken<List<UserStatus_DB>>() {
            }.getType();
            return new Gson().fromJson(partners, listType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passing null stores the JSON literal null, which getPartners turns back into null.
     */
    public void setPartners(List<UserStatus_DB> partners) {
        try {
            this.partners = new Gson().toJson(partners);
        } catch (Exception e) {
            e.printStackTrace();
            this.partners = null;
        }
    }

    public double getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(double expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ChatMessage_DB getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatMessage_DB lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isStatsSent() {
        return statsSent;
    }

    public void setStatsSent(boolean statsSent) {
        this.statsSent = statsSent;
    }

    public boolean isPartnerLeft() {
        return partnerLeft;
    }

    public void setPartnerLeft(boolean partnerLeft) {
        this.partnerLeft = partnerLeft;
    }

    public Status getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(Status chatStatus) {
        this.chatStatus = chatStatus;
    }

    /**
     * Values for the in-memory chatStatus field; nothing in this class sets it from the stored
     * columns, not even from partnerLeft.
     */
    public enum Status {
        ACTIVE,
        ENDED,
        PARTNER_LEFT
    }
}
