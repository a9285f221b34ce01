/*
 * Stand-in for the AMap location SDK: one location fix. It is an android.location.Location, so the
 * app can hand it to LocationSource.OnLocationChangedListener. AMapLocationClient fills it from
 * the stub.Settings key "location.fix" (latitude,longitude,city,POI name); error code 0 is a fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode;
    private String errorInfo = "success";
    private String city;
    private String poiName;

    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }

    /**
     * The device's fix from the "location.fix" setting, or a fix with a non-zero error code when
     * the setting is empty or can't be read.
     */
    static AMapLocation fromSettings() {
        AMapLocation l = new AMapLocation();
        String fix = stub.Settings.get("location.fix", "").trim();
        String[] parts = fix.split(",", 4);
        try {
            if (parts.length < 2) {
                throw new IllegalArgumentException("no location.fix set");
            }
            l.setLatitude(Double.parseDouble(parts[0].trim()));
            l.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (IllegalArgumentException e) {
            l.errorCode = 12;
            l.errorInfo = "no location fix: " + e.getMessage();
            return l;
        }
        l.setTime(System.currentTimeMillis());
        if (parts.length > 2 && !parts[2].trim().isEmpty()) {
            l.city = parts[2].trim();
        }
        if (parts.length > 3 && !parts[3].trim().isEmpty()) {
            l.poiName = parts[3].trim();
        }
        return l;
    }
}
