/*
 * Stand-in for the AMap map SDK: a marker on an AMap. It keeps its position, title, icon and an
 * object the caller attaches; remove() takes it off its map (AMap.getMapScreenMarkers()).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private Object object;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
        if (icon != null) {
            icons.add(icon);
        }
        return icons;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        owner.remove(this);
    }
}
