/*
 * Finds nearby errand drivers and picks one that can take an order of a given weight. A WildGeo
 * query over an online node feeds three static collections shared by every call: a map from geo
 * key to driver record, an unordered list, and that list sorted by distance from the query point.
 * When a key enters, a one-time fetch of the driver record runs before the record is stored; when
 * a key exits, the record is removed. paoTuiGetKnight starts such a query and at once picks the
 * nearest qualifying driver from the sorted list as it stands.
 */
package com.vellalor.client.tools;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.geomap.GeoMapUtil;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 查询处理
 */
public class WilddogQueryKnight {
    private static String TAG = "WilddogQueryKnight";

    /**
     * Keyed by geo key, which is also the id passed to queryDriver; onKeyExited uses it to find
     * the record to drop.
     */
    private static Map<String, DriversInfo> driversmap = new HashMap<>();
    /**
     * Unordered current drivers, one entry per id; the sorted copy below is rebuilt from it after
     * each change.
     */
    private static ArrayList<DriversInfo> homeListlist = new ArrayList<>();
    /**
     * Nearest-first copy read by getdriverlist. It is replaced, not edited, on each rebuild.
     */
    private static List<DriversInfo> sorthomeListlist = new ArrayList<>();

    //在线司机位置查找
    public static void queryKnight(String wilddogOnline, final double latitude, final double longitude, int radius) {
        //查询当前位置附近的司机
        try {
            // Each call adds another geo query whose callbacks all write into the same static
            // collections.
            WilddogController.getInstance().queryOnlineDrivers(wilddogOnline, latitude, longitude, radius, new GeoQueryEventListener() {
                @Override
                public void onKeyEntered(final String key, final GeoLocation location) {
                    LogUtil.showDLog(TAG, "online表半径" + Constants.search_radius + "查询到跑腿司机>>" + key);
                    // Key "0" is ignored both on entry and on exit.
                    if (!key.equals("0")) {
                        try {
                            // Fetches the driver's record once from the knights node; getInstance
                            // has just reset the shared reference, so the path starts at the root.
                            WilddogController.getInstance().queryDriver(WilddogController.WilddogKnight, key, new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {//查询当前司机
                                    // Round-trips the snapshot value through JSON to map its
                                    // fields onto DriversInfo.
                                    String dristr = JSON.toJSONString(dataSnapshot.getValue());
                                    DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                                    // A key with no driver record has nothing to list.
                                    if (drivers == null) return;
                                    // The position comes from the geo entry, not from the record,
                                    // and is stored as strings such as "30.5".
                                    drivers.setLatitude(location.latitude + "");
                                    drivers.setLongitude(location.longitude + "");
                                    driversmap.put(key, drivers);
                                    // hasdriver matches by id, so a driver who re-enters is listed
                                    // once, with his newest record and position.
                                    int hd = hasdriver(drivers);
                                    if (hd == -1) {
                                        homeListlist.add(drivers);
                                    } else {
                                        homeListlist.set(hd, drivers);
                                    }
                                    // Re-sorted here with GeoMapUtil's sorter, while onKeyExited
                                    // uses the local one.
                                    sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
                                }

                                @Override
                                public void onCancelled(SyncError wilddogError) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onKeyExited(String key) {
                    LogUtil.showDLog(TAG, "半径" + Constants.search_radius + "跑腿司机>>" + key + "退出了>>");
                    if (!key.equals("0")) {//司机退出
                        // Only keys whose record fetch has finished are in the map; other keys are
                        // just removed.
                        DriversInfo drivers = driversmap.get(key);
                        if (drivers != null) {//在线司机移除
                            if (drivers.getId() != null) {
                                int hd = hasdriver(drivers);
                                if (hd != -1) {
                                    homeListlist.remove(hd);
                                    sorthomeListlist = sortdriverByValue(homeListlist, latitude, longitude);
                                }
                            }
                        }
                        driversmap.remove(key);
                    }
                }

                @Override
                public void onKeyMoved(String key, GeoLocation location) {

                }

                @Override
                public void onGeoQueryReady() {

                }

                @Override
                public void onGeoQueryError(SyncError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan by id that returns the last matching index, or -1 if none matches. messageitem
     * must have a non-null id.
     */
    private static int hasdriver(DriversInfo messageitem) {
        int onpes = -1;
        for (int i = 0; i < homeListlist.size(); i++) {
            if (messageitem.getId().equals(homeListlist.get(i).getId())) {
                onpes = i;
            }
        }
        return onpes;
    }

    /**
     * Returns a new list ordered by straight-line distance from the query point, nearest first.
     * Null or empty input gives an empty list, and orilist itself is left unchanged.
     */
    private static List<DriversInfo> sortdriverByValue(final List<DriversInfo> orilist, final double latitude, final double longitude) {
        List<DriversInfo> sortedlist = new LinkedList<>();
        if (orilist != null && !orilist.isEmpty()) {
            List<DriversInfo> entryList = new ArrayList<>(orilist);
            // Ties compare equal; coordinates that fail to parse count as distance 0.
            Collections.sort(entryList, (entry1, entry2) -> {
                double value1 = 0, value2 = 0;
                try {
                    // AMapUtils gives the distance in metres.
                    value1 = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(Double.parseDouble(entry1.getLatitude()),
                            Double.parseDouble(entry1.getLongitude())));
                } catch (NumberFormatException e) {
                    value1 = 0;
                }
                try {
                    value2 = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(Double.parseDouble(entry2.getLatitude()),
                            Double.parseDouble(entry2.getLongitude())));
                } catch (NumberFormatException e) {
                    value2 = 0;
                }
                return Double.compare(value1, value2);
            });
            sortedlist.addAll(entryList);
        }
        return sortedlist;
    }

    /**
     * Walks the drivers nearest first and returns the first that passes every check, or null if
     * none does.
     */
    private static DriversInfo getdriverlist(double good_weight, String is_share_order, String lastknightid) {
        if (sorthomeListlist != null && sorthomeListlist.size() > 0) {
            for (int i = 0; i < sorthomeListlist.size(); i++) {
                DriversInfo driversInfo = sorthomeListlist.get(i);
                // lastknightid lists the ids already tried, separated by commas.
                if (Arrays.asList(lastknightid.split(",")).contains(driversInfo.getId())) {
                    continue;
                }
                String isso = driversInfo.getIs_share_order();  //是否支持拼车 0:否 1:仅拼车 2:两者都可以
                String real_weight = driversInfo.getReal_weight();  //当前重量
                String allow_weight = driversInfo.getAllow_weight();  //允许重量

                // A driver with a null or non-numeric weight is passed over.
                double rw, aw;
                try {
                    rw = Double.parseDouble(real_weight);
                    aw = Double.parseDouble(allow_weight);
                } catch (NullPointerException | NumberFormatException e) {
                    continue;
                }
                // Mode "0", or any other value, never qualifies.
                if (isso.equals("1") || isso.equals("2")) {//是否支持拼车
                    // Example: allow 10 and real 7 leave 3 free, so a good_weight of 2 passes and
                    // 4 does not.
                    if ((aw - rw) >= good_weight) { //允许重量 剩余重量 大于当前拼车货物重量
                        // An order that must not be pooled needs a mode "2" driver; any other
                        // order accepts mode "1" or "2".
                        if (is_share_order.equals("0")) {// 不拼单
                            if (isso.equals("2"))
                                return sorthomeListlist.get(i);
                        } else {
                            if (isso.equals("1") || isso.equals("2"))
                                return sorthomeListlist.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    //查询跑腿司机
    public static DriversInfo paoTuiGetKnight(String Wilddog, double lat, double lon, int search_radius, String good_weight, String is_share_order, String lastknightid) {
        // The query's callbacks run later, so the selection below reads whatever earlier callbacks
        // have put in the sorted list at this moment.
        queryKnight(Wilddog, lat, lon, search_radius);
        double gw = 0;
        DriversInfo knight = null;
        try {
            // A non-numeric good_weight, or any exception during selection, leaves knight null.
            gw = Double.parseDouble(good_weight);
            knight = getdriverlist(gw, is_share_order, lastknightid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return knight;
    }
}
