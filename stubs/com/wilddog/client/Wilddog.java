/*
 * Stand-in for the Wilddog realtime database client (com.wilddog.client): a reference to one path
 * of the in-memory tree that stub.WilddogTree holds, one per process, shared with the stand-in
 * server. The path is what follows the host in the URL ("https://YOUR_APP_ID.wilddogio.com/
 * orders/123" -> orders/123). A value listener gets the current value at once and again after
 * each change of that subtree, until it is removed (by listener and path); a single-value read
 * gets it once. Both are posted to the main looper; nothing arrives after removal.
 * Stand-in support, not called by the app: the stand-in server writes with setValue (a Map of
 * Strings, Maps and Lists, or a String; null removes), updateChildren (keys may be paths) and
 * removeValue; peek(pathOrUrl) reads a path's current value at once (a copy: Map, List, String or
 * null) and clearAll() empties the tree and drops every listener, for tests.
 */
package com.wilddog.client;

import android.content.Context;

import java.util.Map;
import java.util.Objects;

import stub.WilddogTree;

public class Wilddog {
    private final String url;

    public Wilddog(String url) {
        this.url = url;
    }

    public static void setAndroidContext(Context context) {
    }

    public Wilddog child(String pathString) {
        return new Wilddog(url + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        WilddogTree.watch(new Registration(url, listener));
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(WilddogTree.get(url));
        WilddogTree.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        WilddogTree.unwatch(url, listener);
    }

    public void setValue(Object value) {
        WilddogTree.set(url, value);
    }

    public void updateChildren(Map<String, Object> children) {
        WilddogTree.update(url, children);
    }

    public void removeValue() {
        WilddogTree.set(url, null);
    }

    public static Object peek(String pathOrUrl) {
        return WilddogTree.get(pathOrUrl);
    }

    public static void clearAll() {
        WilddogTree.clear();
    }

    @Override
    public String toString() {
        return url;
    }

    private static final class Registration extends WilddogTree.Watch {
        private static final Object NONE = new Object();
        private Object last = NONE;

        Registration(String url, ValueEventListener listener) {
            super(url, listener);
        }

        @Override
        protected void changed() {
            Object now = WilddogTree.get(path);
            if (last == NONE || !Objects.equals(last, now)) {
                last = now;
                final DataSnapshot snapshot = new DataSnapshot(WilddogTree.get(path));
                WilddogTree.post(new Runnable() {
                    @Override
                    public void run() {
                        if (active) {
                            ((ValueEventListener) listener).onDataChange(snapshot);
                        }
                    }
                });
            }
        }
    }
}
