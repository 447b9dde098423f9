/*
 * Maps one chat message to a database row, with each annotated field as a column. ORMLite builds
 * rows through the no-argument constructor and fills them through the setters. getStatus turns the
 * read and delivered flags into one status string.
 */
package io.privivex.kit.businesslogic.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table keyed by the message id. Messages of a channel are ordered by savedTime; the
 * message as received is kept as JSON text beside the columns read by the UI.
 */
@DatabaseTable
public class ChatMessage_DB {

    /**
     * The primary key, so a message saved again with an id that is already stored refers to the
     * same row. It stays null until setId is called, since neither constructor sets it.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String channelName;

    @DatabaseField
    private String message;

    /**
     * Seconds as a double, so parts of a second are kept.
     */
    @DatabaseField
    private double timestamp;

    @DatabaseField
    private long savedTime;

    @DatabaseField
    private String userId;

    @DatabaseField
    private boolean myMessage;

    @DatabaseField
    private String jsonEncodedMessage;

    @DatabaseField
    private boolean read;

    @DatabaseField
    private boolean delivered;

    @DatabaseField
    private String photoId;

    @DatabaseField
    private String photoAlbum;

    @DatabaseField
    private double lat;

    @DatabaseField
    private double lng;

    /**
     * Rows built by the no-argument constructor start as TEXT.
     */
    @DatabaseField
    private Type type = Type.TEXT;

    public ChatMessage_DB() {
    }

    /**
     * Leaves the id, timestamps and flags at their defaults of null, 0 and false.
     */
    public ChatMessage_DB(String channelName, String message, Type type) {
        this.channelName = channelName;
        this.message = message;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Seconds.
     */
    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * For whole-second values: the long widens to double and is stored in the same field as the
     * double overload.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSavedTime(long savedTime) {
        this.savedTime = savedTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isMyMessage() {
        return myMessage;
    }

    public void setMyMessage(boolean myMessage) {
        this.myMessage = myMessage;
    }

    public void setJsonEncodedMessage(String jsonEncodedMessage) {
        this.jsonEncodedMessage = jsonEncodedMessage;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    /**
     * "read" wins over "delivered"; a message with neither flag is "sent".
     */
    public String getStatus() {
        // Worked out on each call and never stored, so only setRead and setDelivered change it.
        return read ? "read" : delivered ? "delivered" : "sent";
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(String photoAlbum) {
        this.photoAlbum = photoAlbum;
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

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * ORMLite stores an enum by its constant name by default, so renaming or removing a constant
     * breaks rows that already hold it. The set differs from ChatMessage.Type: PHONE appears only
     * here and DELIVERED only there.
     */
    public enum Type {
        TEXT,
        SYSTEM,
        PHOTO,
        LOCATION,
        PHONE,
        READ
    }
}
