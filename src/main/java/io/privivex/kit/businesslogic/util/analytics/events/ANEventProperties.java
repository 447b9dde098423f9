/*
 * Collects the optional properties of one analytics event in a flat object. Its JSON keys come
 * from the @SerializedName annotations, not from the field names. Callers set only the fields that
 * apply to a given event, and the constructor stamps the creation time. The class has setters but
 * no getters, so its values leave it only through field-level serialization such as Gson.
 */
package io.privivex.kit.businesslogic.util.analytics.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ANEventProperties {
    @SerializedName("state")
    private String state;
    @SerializedName("trackerToken")
    private String trackerToken;
    @SerializedName("trackerName")
    private String trackerName;
    @SerializedName("bundle")
    private String bundle;
    @SerializedName("bundles")
    private List<String> bundles;
    /**
     * Boxed types such as Integer, Boolean and Long stay null until set, so an unset count is
     * different from a count of 0. Under Gson's default settings, null fields are left out of the
     * JSON.
     */
    @SerializedName("count")
    private Integer count;
    @SerializedName("http_status")
    private String httpStatus;
    @SerializedName("what")
    private String what;
    @SerializedName("clickLabel")
    private String clickLabel;
    /**
     * Stored under the JSON key "switch", which is a Java keyword and so cannot be used as the
     * field name.
     */
    @SerializedName("switch")
    private String switched;
    @SerializedName("message")
    private String message;
    @SerializedName("photo_type")
    private String photoType;
    @SerializedName("allowed")
    private Boolean allowed;
    @SerializedName("alias")
    private String alias;
    @SerializedName("gender_combo")
    private String genderCombo;
    @SerializedName("network")
    private String network;
    @SerializedName("adgroup")
    private String adgroup;
    @SerializedName("campaign")
    private String campaign;
    @SerializedName("time")
    private Long time;
    /**
     * A primitive long, so unlike the boxed fields it is never null and holds 0 until it is set.
     */
    @SerializedName("seconds_from_request_submit")
    private long secondsFromReqSubmit;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("initiator")
    private String initiator;
    @SerializedName("content")
    private String content;
    @SerializedName("URL")
    private String url;
    @SerializedName("author")
    private String author;
    @SerializedName("chat_id")
    private String chatId;
    @SerializedName("type")
    private String type;
    /**
     * Serialized under the short key "scr", not "screen".
     */
    @SerializedName("scr")
    private String screen;

    public ANEventProperties() {
        // The time is in whole seconds since the epoch, because integer division drops the
        // milliseconds; for example, 12,345 ms becomes 12. Callers can overwrite it through
        // setTime.
        setTime(System.currentTimeMillis() / 1000);
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBundles(List<String> bundles) {
        this.bundles = bundles;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSwitched(String switched) {
        this.switched = switched;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setHttpStatus(String httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setGenderCombo(String genderCombo) {
        this.genderCombo = genderCombo;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }

    public void setClickLabel(String clickLabel) {
        this.clickLabel = clickLabel;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setTrackerToken(String trackerToken) {
        this.trackerToken = trackerToken;
    }

    /**
     * Takes a primitive long and autoboxes it into the Long field, so this setter can never reset
     * the time to null.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecondsFromReqSubmit(long secondsFromReqSubmit) {
        this.secondsFromReqSubmit = secondsFromReqSubmit;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
