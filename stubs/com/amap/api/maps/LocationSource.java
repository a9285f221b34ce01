/*
 * Stand-in for the AMap map SDK: a source of positions for the map's own-location layer.
 * AMap.setMyLocationEnabled(true) calls activate with a listener that keeps each fix
 * (AMap.getMyLocation()).
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
