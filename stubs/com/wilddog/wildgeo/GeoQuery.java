/*
 * Stand-in for the WildGeo library (com.wilddog.wildgeo): the keys of one node whose position
 * ({"l": [latitude, longitude]}, see WildGeo) lies within radius kilometres of the centre.
 * A new listener gets onKeyEntered for every key inside, then onGeoQueryReady; after that
 * onKeyEntered, onKeyExited and onKeyMoved as positions are written. Events are posted to the
 * main looper; none arrives after the listener is removed.
 */
package com.wilddog.wildgeo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.WilddogTree;

/**
 * Each listener gets its own Registration, a watch on the node that the shared tree runs once when
 * it is added and again after each write at, above or below the node; each run scans every child,
 * keeps those whose position lies within radius by great-circle distance on a 6371 km sphere, and
 * compares that set with the previous run's to post exits, entries and moves.
 */
public class GeoQuery {
    private final String node;
    private final GeoLocation center;
    private final double radius;
    private final List<Registration> registrations = new ArrayList<>();

    GeoQuery(String node, GeoLocation center, double radius) {
        this.node = node;
        this.center = center;
        this.radius = radius;
    }

    public void addGeoQueryEventListener(GeoQueryEventListener listener) {
        Registration registration = new Registration(listener);
        registrations.add(registration);
        WilddogTree.watch(registration);
    }

    public void removeGeoQueryEventListener(GeoQueryEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener) {
                WilddogTree.unwatch(registration);
                registrations.remove(registration);
            }
        }
    }

    private Map<String, GeoLocation> keysInside() {
        Map<String, GeoLocation> inside = new HashMap<>();
        Object table = WilddogTree.get(node);
        if (table instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) table).entrySet()) {
                Object l = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("l") : null;
                if (l instanceof List && ((List<?>) l).size() == 2
                        && ((List<?>) l).get(0) instanceof Number && ((List<?>) l).get(1) instanceof Number) {
                    GeoLocation location = new GeoLocation(((Number) ((List<?>) l).get(0)).doubleValue(),
                            ((Number) ((List<?>) l).get(1)).doubleValue());
                    if (distanceKm(center, location) <= radius) {
                        inside.put(String.valueOf(e.getKey()), location);
                    }
                }
            }
        }
        return inside;
    }

    private static double distanceKm(GeoLocation a, GeoLocation b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private final class Registration extends WilddogTree.Watch {
        private Map<String, GeoLocation> inside;

        Registration(GeoQueryEventListener listener) {
            super(node, listener);
        }

        @Override
        protected void changed() {
            final GeoQueryEventListener l = (GeoQueryEventListener) listener;
            Map<String, GeoLocation> now = keysInside();
            if (inside != null) {
                for (final String key : inside.keySet()) {
                    if (!now.containsKey(key)) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                l.onKeyExited(key);
                            }
                        });
                    }
                }
            }
            for (final Map.Entry<String, GeoLocation> e : now.entrySet()) {
                GeoLocation before = inside == null ? null : inside.get(e.getKey());
                if (before == null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onKeyEntered(e.getKey(), e.getValue());
                        }
                    });
                } else if (before.latitude != e.getValue().latitude || before.longitude != e.getValue().longitude) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onKeyMoved(e.getKey(), e.getValue());
                        }
                    });
                }
            }
            // inside is null only on a registration's first run, so ready is posted once per
            // listener, after the entries of the initial scan.
            if (inside == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        l.onGeoQueryReady();
                    }
                });
            }
            inside = now;
        }

        private void post(final Runnable event) {
            WilddogTree.post(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        event.run();
                    }
                }
            });
        }
    }
}
