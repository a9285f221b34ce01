/*
 * Stand-in for the WildGeo library (com.wilddog.wildgeo): the events of a geo query. The stand-in
 * reports no errors, so onGeoQueryError is never called.
 */
package com.wilddog.wildgeo;

import com.wilddog.client.WilddogError;

public interface GeoQueryEventListener {
    void onKeyEntered(String key, GeoLocation location);

    void onKeyExited(String key);

    void onKeyMoved(String key, GeoLocation location);

    void onGeoQueryReady();

    void onGeoQueryError(WilddogError error);
}
