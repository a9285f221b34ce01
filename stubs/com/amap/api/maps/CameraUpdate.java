/*
 * Stand-in for the AMap map SDK: a camera move made by CameraUpdateFactory. A null target or a
 * NaN zoom leaves that part of the camera as it is.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
