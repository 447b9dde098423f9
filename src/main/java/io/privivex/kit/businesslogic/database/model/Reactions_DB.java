/*
 * Reactions_DB holds four reaction strings: the current user's liking and blocking reactions and
 * the other user's. It is not a table itself but is stored as Gson JSON inside User_DB. Gson
 * matches fields by name, so renaming one leaves that value unread in rows already saved, and
 * User_DB derives its incoming and outgoing columns from these getters.
 */
package io.privivex.kit.businesslogic.database.model;

public class Reactions_DB {

    private String myLikingReaction;

    private String myBlockingReaction;

    private String userLikingReaction;

    private String userBlockingReaction;

    public Reactions_DB() {
    }


    public String getMyLikingReaction() {
        return myLikingReaction;
    }

    public void setMyLikingReaction(String myLikingReaction) {
        this.myLikingReaction = myLikingReaction;
    }

    public String getMyBlockingReaction() {
        return myBlockingReaction;
    }

    public void setMyBlockingReaction(String myBlockingReaction) {
        this.myBlockingReaction = myBlockingReaction;
    }

    public String getUserLikingReaction() {
        return userLikingReaction;
    }

    public void setUserLikingReaction(String userLikingReaction) {
        this.userLikingReaction = userLikingReaction;
    }

    public String getUserBlockingReaction() {
        return userBlockingReaction;
    }

    public void setUserBlockingReaction(String userBlockingReaction) {
        this.userBlockingReaction = userBlockingReaction;
    }
}
