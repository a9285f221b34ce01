/*
 * Static helpers that open references into a Wilddog realtime database and attach caller-supplied
 * listeners for three parallel service lines: drivers, knights and car drivers. Each line has an
 * online geo index, profile nodes, an order tree and a busy-location node. Every method that
 * returns void attaches a one-shot single-value listener. Every method that returns a Wilddog or
 * GeoQuery attaches a persistent listener, and the caller must keep that return value to detach
 * it. No state is shared between calls, and each call builds a fresh reference from scratch.
 */
package com.client.qilin.tool;

import com.wilddog.client.ValueEventListener;
import com.wilddog.client.Wilddog;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;
import com.wilddog.wildgeo.WildGeo;

public class WilddogController {
    /*查询司机面板*/
    public static GeoQuery queryOnlineDrivers(double user_lati,double user_long,int search_radius,GeoQueryEventListener mygeoQueryEventListener){
        Wilddog geoRef = new Wilddog("https://YOUR_APP_ID.wilddogio.com/drivers_online_feiteng/");
        WildGeo geoFire=new WildGeo(geoRef);
        // Latitude goes first and longitude second, matching the parameter order; swapping them
        // would centre the circle somewhere else.
        GeoQuery geoQuery = geoFire.queryAtLocation(new GeoLocation(user_lati, user_long), search_radius);
        geoQuery.addGeoQueryEventListener(mygeoQueryEventListener);
        return geoQuery;
    }
    /*查询骑士面板*/
    public static GeoQuery queryOnlineknights(double user_lati, double user_long, int search_radius, GeoQueryEventListener mygeoQueryEventListener){
        // Same steps as queryOnlineDrivers, but over the knights' online index; the three geo
        // helpers differ only in the node they read.
        Wilddog geoRef = new Wilddog("https://YOUR_APP_ID.wilddogio.com/knights_online_feiteng/");
        WildGeo geoFire=new WildGeo(geoRef);
        GeoQuery geoQuery = geoFire.queryAtLocation(new GeoLocation(user_lati, user_long), search_radius);
        geoQuery.addGeoQueryEventListener(mygeoQueryEventListener);
        return geoQuery;
    }
    /*查询租车线面板*/
    public static GeoQuery queryOnlineCar(double user_lati, double user_long, int search_radius, GeoQueryEventListener mygeoQueryEventListener){
        // Same steps again, this time over the car drivers' online index.
        Wilddog geoRef = new Wilddog("https://YOUR_APP_ID.wilddogio.com/cardrivers_online_feiteng/");
        WildGeo geoFire=new WildGeo(geoRef);
        GeoQuery geoQuery = geoFire.queryAtLocation(new GeoLocation(user_lati, user_long), search_radius);
        geoQuery.addGeoQueryEventListener(mygeoQueryEventListener);
        return geoQuery;
    }

    public static void queryCurrent_order_ids(String openid,ValueEventListener valueEventListener){
        // openid is concatenated into the path unchecked, so a null openid reads a node literally
        // named null instead of failing.
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/users/"+openid+"/current_order_ids");
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    public static void queryDriver(String id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/drivers/"+id);
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * Unlike queryDriver, this keeps listening to the whole driver node and fires again on every
     * change to it. The reference is returned so the same listener can later be removed through
     * it.
     */
    public static Wilddog addDriverlistener(String Driver_id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/drivers/"+Driver_id);
        wilddog.addValueEventListener(valueEventListener);
        return wilddog;
    }
    public static void queryKnight(String id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/knights/"+id);
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    public static void queryCar(String id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/cardrivers/"+id);
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }

    public static Wilddog addOrdervaluelistener(String order_id,String child,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/orders/"+order_id);
        // Narrowing to one child of the order, such as a status field, makes the listener fire
        // only when that subtree changes, not on every order update. The child reference is what
        // gets returned, because the listener sits there, and detaching it through the order root
        // would not reach it.
        Wilddog statuswilddog=wilddog.child(child);
        statuswilddog.addValueEventListener(valueEventListener);
        return statuswilddog;
    }
    public static Wilddog addOrderlistener(String order_id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/orders/"+order_id);
        wilddog.addValueEventListener(valueEventListener);
        return wilddog;
    }
    public static void queryOrderlistener(String order_id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/orders/"+order_id);
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    public static void queryOrdervaluelistener(String order_id,String child,ValueEventListener valueEventListener){
        // One-shot counterpart of addOrdervaluelistener: it reads the chosen child of the order
        // once and attaches nothing lasting.
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/orders/"+order_id);
        Wilddog statuswilddog=wilddog.child(child);
        statuswilddog.addListenerForSingleValueEvent(valueEventListener);
    }

    public static void queryknOrderlistener(String order_id,ValueEventListener valueEventListener){
        // Knight orders live in their own tree, separate from ordinary orders. These four helpers
        // mirror the order helpers above one for one and change only the root.
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/knight_orders/"+order_id);
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    public static void queryknOrdervaluelistener(String order_id,String child,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/knight_orders/"+order_id);
        Wilddog statuswilddog=wilddog.child(child);
        statuswilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    public static Wilddog addknOrderlistener(String order_id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/knight_orders/"+order_id);
        wilddog.addValueEventListener(valueEventListener);
        return wilddog;
    }
    public static Wilddog addknOrdervaluelistener(String order_id,String child,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/knight_orders/"+order_id);
        Wilddog statuswilddog=wilddog.child(child);
        statuswilddog.addValueEventListener(valueEventListener);
        return statuswilddog;
    }

    public static void queryzcOrderlistener(String order_id,ValueEventListener valueEventListener){
        // Car orders follow the same pattern on a third tree, with one-shot and persistent
        // variants for both the whole order and a single child.
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/car_orders/"+order_id);
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    public static void queryzcOrdervaluelistener(String order_id,String child,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/car_orders/"+order_id);
        Wilddog statuswilddog=wilddog.child(child);
        statuswilddog.addListenerForSingleValueEvent(valueEventListener);
    }
    public static Wilddog addzcOrderlistener(String order_id,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/car_orders/"+order_id);
        wilddog.addValueEventListener(valueEventListener);
        return wilddog;
    }
    public static Wilddog addzcOrdervaluelistener(String order_id,String child,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/car_orders/"+order_id);
        Wilddog statuswilddog=wilddog.child(child);
        statuswilddog.addValueEventListener(valueEventListener);
        return statuswilddog;
    }

    /*司机*/
    public static Wilddog queryDriverBusyloc(String driverid,ValueEventListener valueEventListener){
        // Watches only the l child of a busy driver's geo entry, where WildGeo keeps the stored
        // coordinates, so the listener fires on each position update rather than on other fields.
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/drivers_busy_feiteng/"+driverid+"/l");
        wilddog.addValueEventListener(valueEventListener);
        return wilddog;
    }
    /*客服骑士*/
    public static Wilddog queryKnightsOnlineloc(String knight_id,ValueEventListener valueEventListener){
        // Same persistent watch on the l child, but for a knight's busy entry.
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/knights_busy_feiteng/"+knight_id+"/l");
        wilddog.addValueEventListener(valueEventListener);
        return wilddog;
    }
    /*专车*/
    public static Wilddog queryzcBusyloc(String driverid,ValueEventListener valueEventListener){
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/cardrivers_busy_feiteng/"+driverid+"/l");
        wilddog.addValueEventListener(valueEventListener);
        return wilddog;
    }
    public static void queryzcBusylocdc(String driverid,ValueEventListener valueEventListener){
        // Single-read version of queryzcBusyloc, for callers that need one position reading and
        // nothing to detach afterwards.
        Wilddog wilddog=new Wilddog("https://YOUR_APP_ID.wilddogio.com/cardrivers_busy_feiteng/"+driverid+"/l");
        wilddog.addListenerForSingleValueEvent(valueEventListener);
    }
}
