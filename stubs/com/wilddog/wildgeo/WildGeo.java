/*
 * Stand-in for the WildGeo library (com.wilddog.wildgeo): positions of keys under one node of the
 * in-memory Wilddog tree (stub.WilddogTree), e.g. drivers_online_feiteng. A key at a position is
 * stored as <node>/<key> = {"l": [latitude, longitude]} (a List of two Doubles; no geohash is
 * kept, and queries read nothing else). Whoever writes that shape by hand (Wilddog.setValue) is
 * seen by the queries as well.
 * Stand-in support, not called by the app: the stand-in server puts a key at a position with
 * new WildGeo(new Wilddog(url)).setLocation(key, new GeoLocation(lat, lng)) and takes it away
 * with removeLocation(key).
 */
package com.wilddog.wildgeo;

import com.wilddog.client.Wilddog;

import java.util.Arrays;
import java.util.Collections;

import stub.WilddogTree;

public class WildGeo {
    private final Wilddog ref;

    public WildGeo(Wilddog ref) {
        this.ref = ref;
    }

    /** radius in kilometres. */
    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(ref.toString(), center, radius);
    }

    public void setLocation(String key, GeoLocation location) {
        WilddogTree.set(ref + "/" + key, Collections.singletonMap("l",
                Arrays.asList(location.latitude, location.longitude)));
    }

    public void removeLocation(String key) {
        WilddogTree.set(ref + "/" + key, null);
    }
}
