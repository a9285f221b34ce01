/*
 * Builds paths into a Wilddog sync tree from fixed node names, then runs reads, writes, value
 * listeners and WildGeo radius queries on them. A lazily created single instance holds one
 * SyncReference field that all calls share. getInstance resets it to the tree root. Most methods
 * then replace it with the node built from their arguments, while queryDriver, queryDriverStatus
 * and setdriverSinglelisvalue walk child paths from whatever node it currently holds. Methods that
 * attach a lasting listener or start a geo query return the reference or query they used, so the
 * caller keeps hold of it.
 */
package com.vellalor.client.tools;

import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.WilddogSync;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;
import com.wilddog.wildgeo.WildGeo;

import java.util.Map;

/**
 * 坐标处理
 */
public class WilddogController {
    /**
     * Suffix appended to the online, busy and route geo node names; the plain user, order and
     * driver nodes are built from the prefix alone.
     */
    private static final String Wilddog_suf = "_feiteng";
    /**
     * Prefix placed before most node names, so changing it moves every constant built from it.
     */
    private static final String Wilddog_befsuf = "";

    public static final String WilddogUsers = Wilddog_befsuf + "users";//用户
    public static final String WilddogCarsOrd = Wilddog_befsuf + "car_orders";//货运订单
    public static final String WilddogKnightOrd = Wilddog_befsuf + "knight_orders";//跑腿订单

    public static final String WilddogDrivers = Wilddog_befsuf + "drivers";//司机
    public static final String WilddogCars = Wilddog_befsuf + "cardrivers";//货运司机
    public static final String WilddogKnight = Wilddog_befsuf + "knights";//跑腿司机

    public static final String QueryNotifi = "notification/notification_feiteng/client/"; //消息
    public static final String WilddogDriverOrd = "orders";  //司机订单
    /**
     * Online and busy nodes hold WildGeo location entries keyed by driver id; the radius queries
     * below search them, and the loc methods read driver_id/l inside them.
     */
    public static final String Drivers_Online = Wilddog_befsuf + "drivers_online" + Wilddog_suf;//司机在线
    public static final String Drivers_Busy = Wilddog_befsuf + "drivers_busy" + Wilddog_suf;//司机忙碌

    public static final String Cars_Online = Wilddog_befsuf + "cardrivers_online" + Wilddog_suf;//货运司机在线
    public static final String Cars_Busy = Wilddog_befsuf + "cardrivers_busy" + Wilddog_suf;//货运司机忙碌
    /**
     * This route node is split further by line id in queryOnlineCityCar.
     */
    public static final String Carroute_Online = Wilddog_befsuf + "cardrivers_online_route" + Wilddog_suf;//货运司机在线路线

    public static final String Knight_Online = Wilddog_befsuf + "knights_online" + Wilddog_suf;//跑腿司机在线
    public static final String Knight_Busy2 = Wilddog_befsuf + "knights_busy" + Wilddog_suf;//跑腿司机忙碌
    public static final String Knight_Busy = "knights_online" + Wilddog_suf;//跑腿司机忙碌

    public static final String Wilddoginfo = ".info/connected";//网络连接

    /**
     * Most methods overwrite this field. queryDriver, queryDriverStatus and
     * setdriverSinglelisvalue only read it, so their path depends on the last assignment.
     */
    private SyncReference syncReference;

    private String Tag = "WilddogController";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WilddogController wilddogController = null;

    //获取单例
    public static WilddogController getInstance() throws Exception {
        if (wilddogController == null) {
            wilddogController = new WilddogController();
        }
        // Runs on every call, not only the first, so each caller starts from the root; chaining
        // getInstance().queryDriver(...) therefore resolves the driver path from the top of the
        // tree.
        wilddogController.getWilddog();
        return wilddogController;
    }

    /**
     * Any failure getting the root reference is replaced by a new checked Exception carrying only
     * a fixed message, which is why getInstance declares throws Exception.
     */
    public void getWilddog() throws Exception {
        try {
            syncReference = WilddogSync.getInstance().getReference();
        } catch (Exception e) {
            throw new Exception("UserData is no");
        }
    }

    /**
     * Attaches a lasting listener to the notification node: it fires with the current value and
     * again on each change. The returned reference is the node the listener sits on.
     */
    public SyncReference addUsernotifilisvalue(ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(QueryNotifi);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * Listens to one field, users/{userid}/{lisvalue}; addKnitValuelisvalue builds exactly the
     * same path.
     */
    public SyncReference addUserValuelisvalue(String userid, String lisvalue, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(WilddogUsers + "/" + userid + "/" + lisvalue);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    public SyncReference addKnitValuelisvalue(String userid, String lisvalue, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(WilddogUsers + "/" + userid + "/" + lisvalue);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * updateChildren writes only the map's keys under WilddogOrd/order_id. For example, a map
     * {"status": 2} sets that child and leaves its siblings as they are.
     */
    public void updatafreshOrder(String WilddogOrd, String order_id, Map<String, Object> ordermap) {
        syncReference = WilddogSync.getInstance().getReference(WilddogOrd + "/" + order_id);
        syncReference.updateChildren(ordermap);
    }

    /**
     * 监听订单信息
     */
    public SyncReference setOrderlistener(String WilddogOrd, String order_id, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(WilddogOrd + "/" + order_id);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * 监听订单子节点信息
     */
    public SyncReference setOrdervaluelistener(String WilddogOrd, String order_id, String child, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(WilddogOrd + "/" + order_id + "/" + child);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * 查询订单信息（单次）
     */
    public void queryOrderlistener(String WilddogOrd, String order_id, ValueEventListener valueEventListener) {
        // Single-value listener: called once with the node's current data and then dropped, unlike
        // setOrderlistener, which keeps listening.
        syncReference = WilddogSync.getInstance().getReference(WilddogOrd + "/" + order_id);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * 监听订单信息
     */
    public void queryOrderlistener2(String WilddogOrd, String order_id, ValueEventListener valueEventListener) {
        // Same path and lasting listener as setOrderlistener, but the reference is not handed back
        // to the caller.
        syncReference = WilddogSync.getInstance().getReference(WilddogOrd + "/" + order_id);
        syncReference.addValueEventListener(valueEventListener);
    }

    /**
     * 查询订单信息
     */
    public void queryOrdervalue(String WilddogOrd, String order_id, String child, ValueEventListener valueEventListener) {
        // One-time read of a single child of the order node.
        syncReference = WilddogSync.getInstance().getReference(WilddogOrd + "/" + order_id + "/" + child);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * 查询司机信息
     */
    public void queryDriver(String WilddogDriver, String driver_id, ValueEventListener valueEventListener) {
        // The path is relative to the current syncReference, so it is WilddogDriver/driver_id
        // under the root only when called straight after getInstance.
        syncReference.child(WilddogDriver).child(driver_id).addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * 监听司机状态
     */
    public void queryDriverStatus(String WilddogDriver, String driver_id, ValueEventListener valueEventListener) {
        // Lasting listener on the driver's status child; it follows the same relative-path rule as
        // queryDriver.
        syncReference.child(WilddogDriver).child(driver_id).child("status").addValueEventListener(valueEventListener);
    }

    /**
     * 查询司机信息
     */
    public void setdriverSinglelisvalue(String WilddogDriver, String driver_id, String lisvalue, ValueEventListener valueEventListener) {
        // One-time read of a single driver field, resolved from the current syncReference.
        syncReference.child(WilddogDriver).child(driver_id).child(lisvalue).addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * 查找线路车辆
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public GeoQuery queryOnlineCityCar(double latitude, double longitude, String lineid, int search_radius, GeoQueryEventListener geoQueryEventListener) {
        LogUtil.showELog("queryOnlineCityCar", WilddogController.Carroute_Online + "/" + lineid);
        // Each line id has its own geo node, so only drivers registered on that route are
        // searched.
        syncReference = WilddogSync.getInstance().getReference(WilddogController.Carroute_Online + "/" + lineid);
        WildGeo wildgeo = new WildGeo(syncReference);
        // WildGeo reads the location entries under the node, and the query reports keys lying
        // within search_radius of the given point through the listener.
        GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(latitude, longitude), search_radius);
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        // The query stays active after return; the caller holds it to manage it.
        return geoQuery;
    }

    /**
     * 查找在线司机
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public GeoQuery queryOnlineDrivers(String WilddogOnline, double latitude, double longitude, int radius, GeoQueryEventListener geoQueryEventListener) {
        syncReference = WilddogSync.getInstance().getReference(WilddogOnline);
        WildGeo wildgeo = new WildGeo(syncReference);
        // The radius comes from the caller, unlike queryBusyDrivers.
        GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(latitude, longitude), radius);
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        return geoQuery;
    }

    /**
     * 查找在线司机位置
     */
    public void queryOnlineDriverloc(String WilddogOnline, String driver_id, ValueEventListener valueEventListener) {
        // Reads the l child of the driver's entry in an online geo node once.
        syncReference = WilddogSync.getInstance().getReference(WilddogOnline + "/" + driver_id + "/" + "l");
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * 监听在线司机位置
     */
    public SyncReference setOnlineDriverloc(String WilddogOnline, String driver_id, ValueEventListener valueEventListener) {
        // Lasting version of queryOnlineDriverloc; it fires again each time the stored position
        // changes.
        syncReference = WilddogSync.getInstance().getReference(WilddogOnline + "/" + driver_id + "/" + "l");
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * 查找忙碌司机
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public GeoQuery queryBusyDrivers(String WilddogBusy, double latitude, double longitude, GeoQueryEventListener geoQueryEventListener) {
        syncReference = WilddogSync.getInstance().getReference(WilddogBusy);
        WildGeo wildgeo = new WildGeo(syncReference);
        // Busy drivers are searched within a fixed radius of 20, not a value from the caller.
        GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(latitude, longitude), 20);
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        return geoQuery;
    }

    /**
     * 查找忙碌司机位置
     */
    public void queryBusyDriverloc(String WilddogBusy, String driver_id, ValueEventListener valueEventListener) {
        // One-time read of the l child of the driver's entry in a busy geo node.
        syncReference = WilddogSync.getInstance().getReference(WilddogBusy + "/" + driver_id + "/" + "l");
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * 监听忙碌司机位置
     */
    public SyncReference setBusyDriverloc(String WilddogBusy, String driver_id, ValueEventListener valueEventListener) {
        // Lasting version of queryBusyDriverloc, returning the watched reference.
        syncReference = WilddogSync.getInstance().getReference(WilddogBusy + "/" + driver_id + "/" + "l");
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

}
