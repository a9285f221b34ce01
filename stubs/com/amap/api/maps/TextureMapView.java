/*
 * Stand-in for the AMap map SDK: a map view that draws no map. It is an empty FrameLayout (so
 * layouts can hold it) with one AMap that keeps markers, camera, settings and listeners. The
 * lifecycle calls the app forwards to it do nothing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap();

    public TextureMapView(Context context) {
        super(context);
        setBackgroundColor(MapView.AREA);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(MapView.AREA);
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
