/*
 * Stand-in for the AMap map SDK: the map of a MapView or TextureMapView. Nothing is drawn; the
 * map keeps what the app gives it: markers (getMapScreenMarkers()), the camera
 * (getCameraPosition()), the UI settings, the location source and the marker click listener.
 * setMyLocationEnabled(true) activates the location source; its fixes are not drawn.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        boolean wasEnabled = myLocationEnabled;
        myLocationEnabled = enabled;
        if (enabled && !wasEnabled && locationSource != null) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        camera = new CameraPosition(target, zoom);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
    }
}
