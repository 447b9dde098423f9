/*
 * User_DB is an ORMLite row for one user keyed by id, with albums, location and reactions kept as
 * Gson JSON in string columns and the rest as plain columns. Within this class, setReactions is
 * the only path that sets incomingReaction and outgoingReaction. It stores the reactions JSON,
 * then copies one value per direction into those columns, so they match the reactions only while
 * every change goes through it. Getters for JSON fields parse a fresh object each call and return
 * null on Gson errors.
 */
package io.privivex.kit.businesslogic.database.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.List;

@DatabaseTable
public class User_DB {
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String gender;

    /**
     * JSON array of Album_DB; each album's own photos and mainPhoto are already JSON strings, so
     * they sit inside this text as escaped strings.
     */
    @DatabaseField
    private String albums;

    @DatabaseField
    private String lookingFor;

    @DatabaseField
    private String location;

    @DatabaseField
    private double availableTill;

    @DatabaseField
    private boolean likeViewed = false;

    @DatabaseField
    private String reactions;

    /**
     * Derived copies of one reaction per direction; as plain columns they can be matched in
     * queries without parsing the reactions JSON.
     */
    @DatabaseField
    private String outgoingReaction;

    @DatabaseField
    private String incomingReaction;

    public User_DB() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Album_DB> getAlbums() {
        try {
            Type listType = new TypeToken<List<Album_DB>>() {
            }.getType();
            return new Gson().fromJson(albums, listType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAlbums(List<Album_DB> albums) {
        try {
            this.albums = new Gson().toJson(albums);
        } catch (Exception e) {
            e.printStackTrace();
            this.albums = null;
        }
    }

    public Reactions_DB getReactions() {
        try {
            return new Gson().fromJson(reactions, Reactions_DB.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * If reactions is null, the column holds the JSON literal null while the two derived columns
     * keep their earlier values, since both helpers skip null.
     */
    public void setReactions(Reactions_DB reactions) {
        try {
            this.reactions = new Gson().toJson(reactions);
            setIncomingReaction(reactions);
            setOutgoingReaction(reactions);
        } catch (Exception e) {
            e.printStackTrace();
            this.reactions = null;
        }
    }

    public Location_DB getLocation() {
        try {
            return new Gson().fromJson(location, Location_DB.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setLocation(Location_DB location) {
        try {
            this.location = new Gson().toJson(location);
        } catch (Exception e) {
            e.printStackTrace();
            this.location = null;
        }
    }

    public double getAvailableTill() {
        return availableTill;
    }

    public void setAvailableTill(double availableTill) {
        this.availableTill = availableTill;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLookingFor(String lookingFor) {
        this.lookingFor = lookingFor;
    }

    public boolean isLikeViewed() {
        return likeViewed;
    }

    public void setLikeViewed(boolean likeViewed) {
        this.likeViewed = likeViewed;
    }

    public String getIncomingReaction() {
        return incomingReaction;
    }

    /**
     * Blocking wins over liking: with userBlockingReaction null and userLikingReaction "like" the
     * result is "like"; if both are null, the column becomes null.
     */
    private void setIncomingReaction(Reactions_DB reactions) {
        if (reactions != null) {
            String blocking = reactions.getUserBlockingReaction();
            String liking = reactions.getUserLikingReaction();
            this.incomingReaction = blocking != null ? blocking : liking;
        }
    }

    public String getOutgoingReaction() {
        return outgoingReaction;
    }

    /**
     * Same rule as setIncomingReaction, applied to the current user's own reactions.
     */
    private void setOutgoingReaction(Reactions_DB reactions) {
        if (reactions != null) {
            String blocking = reactions.getMyBlockingReaction();
            String liking = reactions.getMyLikingReaction();
            this.outgoingReaction = blocking != null ? blocking : liking;
        }
    }
}
