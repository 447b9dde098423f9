/*
 * Holds one user's display data (id, reaction, distance text, availability, location, photo URL,
 * photos, main photo, gender flag and like flags) and parcels it for passing between Android
 * components. Identity rests on id alone: equals and hashCode ignore every other field.
 * writeToParcel and the Parcel constructor must keep the same field order, which differs from the
 * declaration order, and CREATOR rebuilds users through that constructor.
 */
package com.solvovia.lover.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that represents user in the UI layer
 */
public class UserUI implements Parcelable {
    private String id = "";

    /**
     * Holds the liking reaction copied by UIConverter. The value "liked" also sets likesMe.
     */
    private String reaction = "";
    /**
     * Kilometres as text, from UIConverter's distance calculation, or "" when either location is
     * missing.
     */
    private String distance = "";
    /**
     * -1 marks a user whose availability was never set.
     */
    private double availableTill = -1f;
    private boolean isLocationPresented;
    private double lat = 0;
    private double lng = 0;
    private String photoURL = "";
    private boolean isMan = false;
    /**
     * There is no setter, and getPhotos returns this same list, so callers change it in place.
     * Parcelling restores it through PhotoUI.CREATOR.
     */
    private List<PhotoUI> photos = new ArrayList<>();
    /**
     * Null unless UIConverter found a main photo in the "default" album.
     */
    private PhotoUI mainPhoto;
    private boolean likesMe = false;
    private boolean likeViewed = false;

    public UserUI() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getAvailableTill() {
        return availableTill;
    }

    public void setAvailableTill(double availableTill) {
        this.availableTill = availableTill;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public boolean isMan() {
        return isMan;
    }

    public void setMan(boolean man) {
        isMan = man;
    }

    @Override
    public String toString() {
        // Shows only distance, reaction and availableTill, not the id or the photo data.
        return "{ Dist: " + distance + "; React: " + reaction + "; Left: " + availableTill + "}";
    }

    public List<PhotoUI> getPhotos() {
        return photos;
    }

    public PhotoUI getMainPhoto() {
        return mainPhoto;
    }

    public void setMainPhoto(PhotoUI mainPhoto) {
        this.mainPhoto = mainPhoto;
    }

    public boolean isLocationPresented() {
        return isLocationPresented;
    }

    public void setLocationPresented(boolean locationPresented) {
        isLocationPresented = locationPresented;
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

    public boolean isLikesMe() {
        return likesMe;
    }

    public void setLikesMe(boolean likesMe) {
        this.likesMe = likesMe;
    }

    public void setLikeViewed(boolean likeViewed) {
        this.likeViewed = likeViewed;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserUI) {
            // Two users are equal when their ids are equal, whatever their other fields hold. This
            // matches hashCode, which also uses only the id.
            return ((UserUI) obj).getId().equals(getId());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return getId() != null ? getId().hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (id, reaction, location flag, lat, lng, distance, availableTill, photoURL,
        // photos, mainPhoto, likesMe, likeViewed, isMan) must match the reads in the Parcel
        // constructor.
        dest.writeString(this.id);
        dest.writeString(this.reaction);
        dest.writeByte(this.isLocationPresented ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.distance);
        dest.writeDouble(this.availableTill);
        dest.writeString(this.photoURL);
        // The photos are written as a typed list and rebuilt by createTypedArrayList with
        // PhotoUI.CREATOR.
        dest.writeTypedList(this.photos);
        dest.writeParcelable(this.mainPhoto, flags);
        dest.writeByte(this.likesMe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.likeViewed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMan ? (byte) 1 : (byte) 0);
    }

    /**
     * The defaults below are all replaced by the parcel reads. isLocationPresented and mainPhoto
     * are read from the parcel but not reset first.
     */
    protected UserUI(Parcel in) {
        this.id = "";
        this.reaction = "";
        this.lat = 0;
        this.lng = 0;
        this.distance = "";
        this.availableTill = -1f;
        this.photoURL = "";
        this.isMan = false;
        this.photos = new ArrayList<>();
        this.likesMe = false;
        this.likeViewed = false;

        this.id = in.readString();
        this.reaction = in.readString();
        this.isLocationPresented = in.readByte() != 0;
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.distance = in.readString();
        this.availableTill = in.readDouble();
        this.photoURL = in.readString();
        this.photos = in.createTypedArrayList(PhotoUI.CREATOR);
        this.mainPhoto = in.readParcelable(PhotoUI.class.getClassLoader());
        this.likesMe = in.readByte() != 0;
        this.likeViewed = in.readByte() != 0;
        this.isMan = in.readByte() != 0;
    }

    public static final Creator<UserUI> CREATOR = new Creator<UserUI>() {
        @Override
        public UserUI createFromParcel(Parcel source) {
            return new UserUI(source);
        }

        @Override
        public UserUI[] newArray(int size) {
            return new UserUI[size];
        }
    };
}
