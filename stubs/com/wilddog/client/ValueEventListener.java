/*
 * Stand-in for the Wilddog realtime database client (com.wilddog.client): a listener for the value
 * of a path. The stand-in never cancels a listener, so onCancelled is never called.
 */
package com.wilddog.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(WilddogError error);
}
