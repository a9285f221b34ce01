/*
 * Stand-in for the AMap map SDK: a marker on an AMap. It keeps its position and title;
 * remove() takes it off its map (AMap.getMapScreenMarkers()).
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.remove(this);
    }
}
