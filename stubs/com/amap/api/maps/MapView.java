/*
 * Stand-in for the AMap map SDK: a map view that draws no map, only a plain area. It is a FrameLayout (so
 * layouts can hold it) with one AMap that keeps markers, camera, settings and listeners. The
 * lifecycle calls the app forwards to it do nothing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    /** The map area shows as a plain pale green. */
    static final int AREA = 0xFFDCEBD5;
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(AREA);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(AREA);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
