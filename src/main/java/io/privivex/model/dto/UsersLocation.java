package io.privivex.model.dto;

/**
 * A place as latitude and longitude, sent as "lat" and "lng".
 */
public class UsersLocation {

    private double lat;
    private double lng;

    public UsersLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
