/*
 * Stand-in for the WildGeo library (com.wilddog.wildgeo): a position in degrees.
 */
package com.wilddog.wildgeo;

public class GeoLocation {
    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
