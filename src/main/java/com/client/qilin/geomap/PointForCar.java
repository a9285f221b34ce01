package com.client.qilin.geomap;

import com.amap.api.maps.AMap;
import com.client.qilin.entity.DriversInfo;

import java.util.List;

/**
 * Markers for a list of private-car drivers on an AMap, placed as PointForDriver places them.
 */
public abstract class PointForCar extends PointForDriver {

	public PointForCar(AMap aMap, List<DriversInfo> mPois) {
		super(aMap, mPois);
	}
}
