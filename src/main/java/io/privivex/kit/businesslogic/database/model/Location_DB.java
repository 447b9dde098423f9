package io.privivex.kit.businesslogic.database.model;

/**
 * Not an ORMLite table. It is stored as JSON inside User_DB.location.
 */
public class Location_DB {

    private double lat;

    private double lng;

    public Location_DB() {
    }

    public Location_DB(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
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
}
