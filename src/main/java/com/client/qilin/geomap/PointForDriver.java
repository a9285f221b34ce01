package com.client.qilin.geomap;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.client.qilin.entity.DriversInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers for a list of designated drivers on an AMap.
 * Each marker stands at the item's latitude/longitude text, carries the item's JSON (fastjson) as
 * its title and shows the icon the subclass gives for its position in mPois.
 */
public abstract class PointForDriver {

	protected AMap aMap;
	protected List<DriversInfo> mPois;
	private ArrayList<Marker> mMarkers = new ArrayList<Marker>();

	public PointForDriver(AMap aMap, List<DriversInfo> mPois) {
		this.aMap = aMap;
		this.mPois = mPois;
	}

	/** The marker icon for mPois.get(index). */
	protected abstract BitmapDescriptor getBitmapDescriptor(int index);

	/** Adds one marker per item of mPois. */
	public void addToMap() {
		for (int i = 0; i < mPois.size(); i++) {
			DriversInfo poi = mPois.get(i);
			MarkerOptions options = new MarkerOptions()
					.position(new LatLng(Double.parseDouble(poi.getLatitude()), Double.parseDouble(poi.getLongitude())))
					.title(JSON.toJSONString(poi))
					.icon(getBitmapDescriptor(i));
			mMarkers.add(aMap.addMarker(options));
		}
	}

	/** Takes every marker this overlay added off the map. */
	public void removeMarkers() {
		for (Marker marker : mMarkers) {
			marker.remove();
		}
		mMarkers.clear();
	}
}
