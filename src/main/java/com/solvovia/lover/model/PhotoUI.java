/*
 * Photo data for the UI layer that can be put into a Bundle or Intent as a Parcelable.
 * writeToParcel and the Parcel constructor must list the four fields in the same order and with
 * the same types. CREATOR is the entry point Android uses to rebuild an instance from a parcel.
 */
package com.solvovia.lover.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object that represents Photo in the UI layer
 */
public class PhotoUI implements Parcelable {
    /**
     * Null until set, while url starts at "" and aspectRatio at 1.
     */
    private String id;
    private String url = "";
    private float expiresTime = 0f;
    /**
     * Width divided by height of the original image.
     */
    private float aspectRatio = 1f;

    public PhotoUI() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpiresTime(float expiresTime) {
        this.expiresTime = expiresTime;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this same order.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeFloat(this.expiresTime);
        dest.writeFloat(this.aspectRatio);
    }

    /**
     * Field initializers run first but are overwritten here, so a null url that was written comes
     * back as null, not "".
     */
    protected PhotoUI(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.expiresTime = in.readFloat();
        this.aspectRatio = in.readFloat();
    }

    /**
     * Android looks up this public static field by name to unparcel the class. newArray serves
     * typed arrays.
     */
    public static final Creator<PhotoUI> CREATOR = new Creator<PhotoUI>() {
        @Override
        public PhotoUI createFromParcel(Parcel source) {
            return new PhotoUI(source);
        }

        @Override
        public PhotoUI[] newArray(int size) {
            return new PhotoUI[size];
        }
    };
}
