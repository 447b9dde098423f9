// Stand-in for the backend SDK's settings: lifetimes of search requests and reactions (seconds)
// and the app's user agent. The request lifetime is what the server gives a new search request.
package io.privivex.sdk;

public class SoulConfigs {

    private static String chatsPublishKey;
    private static String chatsSubscribeKey;

    private long searchLifeTimeValue = 60 * 60;
    private long likeReactionLifeTime = 30L * 24 * 60 * 60;
    private long dislikeReactionLifeTime = 365L * 24 * 60 * 60;
    private long blockReactionLifeTime = 365L * 24 * 60 * 60;
    private String userAgentAppVersion;
    private String userAgentAppName;

    /** Keys of the live chat transport; the in-process server needs none. */
    public static void setChatsCredentials(String publishKey, String subscribeKey) {
        chatsPublishKey = publishKey;
        chatsSubscribeKey = subscribeKey;
    }

    public long getSearchLifeTimeValue() {
        return searchLifeTimeValue;
    }

    public void setSearchLifeTimeValue(long seconds) {
        searchLifeTimeValue = seconds;
    }

    public long getLikeReactionLifeTime() {
        return likeReactionLifeTime;
    }

    public void setLikeReactionLifeTime(long seconds) {
        likeReactionLifeTime = seconds;
    }

    public long getDislikeReactionLifeTime() {
        return dislikeReactionLifeTime;
    }

    public void setDislikeReactionLifeTime(long seconds) {
        dislikeReactionLifeTime = seconds;
    }

    public long getBlockReactionLifeTime() {
        return blockReactionLifeTime;
    }

    public void setUserAgentAppVersion(String version) {
        userAgentAppVersion = version;
    }

    public void setUserAgentAppName(String name) {
        userAgentAppName = name;
    }
}
