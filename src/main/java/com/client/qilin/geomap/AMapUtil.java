package com.client.qilin.geomap;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.entity.KnightsInfo;
import com.wilddog.wildgeo.GeoLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Distances on the map and nearest-first ordering of drivers, knights and geo query results.
 */
public class AMapUtil {

	/**
	 * Straight-line distance between two points, in metres.
	 */
	public static float getDaistance(double lat1, double lng1, double lat2, double lng2) {
		return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
	}

	/**
	 * A new list of the drivers, nearest to (lat,lng) first, by their latitude/longitude text.
	 */
	public static List<DriversInfo> sortdriverByValue(List<DriversInfo> list, double lat, double lng) {
		final Map<DriversInfo, Float> distances = new IdentityHashMap<DriversInfo, Float>();
		for (DriversInfo driver : list) {
			distances.put(driver, getDaistance(lat, lng, Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude())));
		}
		List<DriversInfo> sorted = new ArrayList<DriversInfo>(list);
		Collections.sort(sorted, new Comparator<DriversInfo>() {
			@Override
			public int compare(DriversInfo a, DriversInfo b) {
				return Float.compare(distances.get(a), distances.get(b));
			}
		});
		return sorted;
	}

	/**
	 * A new list of the knights, nearest to (lat,lng) first, by their latitude/longitude text.
	 */
	public static List<KnightsInfo> sortknightsByValue(List<KnightsInfo> list, double lat, double lng) {
		final Map<KnightsInfo, Float> distances = new IdentityHashMap<KnightsInfo, Float>();
		for (KnightsInfo knight : list) {
			distances.put(knight, getDaistance(lat, lng, Double.parseDouble(knight.getLatitude()), Double.parseDouble(knight.getLongitude())));
		}
		List<KnightsInfo> sorted = new ArrayList<KnightsInfo>(list);
		Collections.sort(sorted, new Comparator<KnightsInfo>() {
			@Override
			public int compare(KnightsInfo a, KnightsInfo b) {
				return Float.compare(distances.get(a), distances.get(b));
			}
		});
		return sorted;
	}

	/**
	 * A new map with the same entries, iterated nearest to (lat,lng) first.
	 */
	public static Map<String, GeoLocation> sortByValue(Map<String, GeoLocation> map, final double lat, final double lng) {
		List<Map.Entry<String, GeoLocation>> entries = new ArrayList<Map.Entry<String, GeoLocation>>(map.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, GeoLocation>>() {
			@Override
			public int compare(Map.Entry<String, GeoLocation> a, Map.Entry<String, GeoLocation> b) {
				return Float.compare(getDaistance(lat, lng, a.getValue().latitude, a.getValue().longitude),
						getDaistance(lat, lng, b.getValue().latitude, b.getValue().longitude));
			}
		});
		Map<String, GeoLocation> sorted = new LinkedHashMap<String, GeoLocation>();
		for (Map.Entry<String, GeoLocation> entry : entries) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}
}
