/*
 * Carries one chat message for display: text, sender, time, a status string, a layout position and
 * a collapsed flag, plus an optional location (lat/lng) or photo reference (album id, photo id,
 * PhotoUI). equals treats two messages as the same when their ids match, with two null ids
 * counting as a match, and their times differ by less than 0.001. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR rebuilds messages through that constructor.
 */
package com.solvovia.lover.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object that represents Message in the UI layer
 */
public class MessageUI implements Parcelable {
    private String messageText = "";
    private String sender = "";
    private double time = 0;
    /**
     * Stays "S" unless set. UIConverter overwrites it with the message's status for the user's own
     * messages and with a relative-time text for received ones.
     */
    private String status = "S";
    /**
     * UIConverter sets 2 for system messages, 1 for the user's own messages and 0 for everyone
     * else's.
     */
    private int position = 0;
    private boolean isCollapsed = false;
    /**
     * Null until set. equals handles a null id on either side.
     */
    private String id;
    private boolean isLocationPresented;
    private boolean isPhotoPresented;
    private double lat;
    private double lng;

    /**
     * Written with writeParcelable and read back with PhotoUI's class loader, so a null photo
     * survives the round trip as null.
     */
    private PhotoUI photo;
    private String albumId;
    private String photoId;

    /**
     * Only the fields listed here are reset. id, albumId and photoId stay null, and the
     * coordinates and the location and photo flags keep their Java defaults of 0 and false.
     */
    public MessageUI() {
        messageText = "";
        sender = "";
        time = 0;
        status = "S";
        position = 0;
        isCollapsed = false;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLocationPresented() {
        return isLocationPresented;
    }

    public void setLocationPresented(boolean locationPresented) {
        isLocationPresented = locationPresented;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public boolean isPhotoPresented() {
        return isPhotoPresented;
    }

    public void setPhotoPresented(boolean photoPresented) {
        isPhotoPresented = photoPresented;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MessageUI) {
            String otherId = ((MessageUI) obj).getId();
            // A null id equals only another null id, and a non-null id is compared with
            // String.equals.
            boolean eqId = getId() == null ? otherId == null : getId().equals(otherId);
            // Times are compared with a tolerance. For ids "a" and "a", times 10.0 and 10.0005 are
            // equal because the gap is 0.0005, while 10.0 and 10.002 are not.
            return eqId && Math.abs(getTime() - ((MessageUI) obj).getTime()) < 0.001;
        } else {
            // Any other type falls back to Object's identity comparison.
            return super.equals(obj);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field written here is read back in the same order in the Parcel constructor,
        // starting with id.
        dest.writeString(this.id);
        dest.writeString(this.messageText);
        dest.writeString(this.sender);
        dest.writeDouble(this.time);
        dest.writeString(this.status);
        dest.writeInt(this.position);
        // Booleans are written as one byte each. The reader treats any non-zero byte as true.
        dest.writeByte(this.isCollapsed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocationPresented ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeByte(this.isPhotoPresented ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.photo, flags);
        dest.writeString(this.albumId);
        dest.writeString(this.photoId);
    }

    /**
     * The defaults below are immediately replaced by the parcel reads that follow.
     */
    protected MessageUI(Parcel in) {
        this.messageText = "";
        this.sender = "";
        this.time = 0;
        this.status = "S";
        this.position = 0;
        this.isCollapsed = false;

        this.id = in.readString();
        this.messageText = in.readString();
        this.sender = in.readString();
        this.time = in.readDouble();
        this.status = in.readString();
        this.position = in.readInt();
        this.isCollapsed = in.readByte() != 0;
        this.isLocationPresented = in.readByte() != 0;
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.isPhotoPresented = in.readByte() != 0;
        // PhotoUI's class loader is passed so the nested Parcelable can be found when
        // unparcelling.
        this.photo = in.readParcelable(PhotoUI.class.getClassLoader());
        this.albumId = in.readString();
        this.photoId = in.readString();
    }

    public static final Creator<MessageUI> CREATOR = new Creator<MessageUI>() {
        @Override
        public MessageUI createFromParcel(Parcel source) {
            return new MessageUI(source);
        }

        @Override
        public MessageUI[] newArray(int size) {
            return new MessageUI[size];
        }
    };
}
