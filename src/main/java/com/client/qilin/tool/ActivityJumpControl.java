/*
 * Keeps one shared navigator that tracks live activities and starts screens from whichever
 * Activity last called getInstance. Each Activity is expected to push itself when created and pop
 * itself when destroyed, so the list holds the screens still alive in creation order and
 * popAllActivity can finish them newest first. Every goto method builds an explicit Intent from
 * the current owner, adds FLAG_ACTIVITY_CLEAR_TOP, attaches any extras under fixed key names and
 * starts the target from that owner. The type-based helpers at the end map the strings "dj", "pt"
 * and "zc" onto the matching price or history screens.
 */
package com.client.qilin.tool;

import android.app.Activity;
import android.content.Intent;

import com.client.qilin.activity.DangqianDJOrdersActivity;
import com.client.qilin.activity.DangqianPTOrdersActivity;
import com.client.qilin.activity.DangqianZCOrdersActivity;
import com.client.qilin.activity.DriverMessActivity;
import com.client.qilin.activity.FeedBackActivity;
import com.client.qilin.activity.GuanyuwmActivity;
import com.client.qilin.activity.KnightOrderActivity;
import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.MessageDetailsActivity;
import com.client.qilin.activity.ModifyContactActivity;
import com.client.qilin.activity.MyCouponActivity;
import com.client.qilin.activity.MyMessageActivity;
import com.client.qilin.activity.MyOrderActivity;
import com.client.qilin.activity.MyOrderDJActivity;
import com.client.qilin.activity.MyOrderPTActivity;
import com.client.qilin.activity.MyOrderPTMessActivity;
import com.client.qilin.activity.MyOrderWpjActivity;
import com.client.qilin.activity.MyOrderYpjActivity;
import com.client.qilin.activity.MyOrderZCActivity;
import com.client.qilin.activity.MyPriceActivity;
import com.client.qilin.activity.MyPriceDJActivity;
import com.client.qilin.activity.MyPricePTActivity;
import com.client.qilin.activity.MyPriceZCActivity;
import com.client.qilin.activity.PTBWBActivity;
import com.client.qilin.activity.PTBWMActivity;
import com.client.qilin.activity.PTBWSActivity;
import com.client.qilin.activity.PTDPDActivity;
import com.client.qilin.activity.PayDJActivity;
import com.client.qilin.activity.PayPTOrderActivity;
import com.client.qilin.activity.PayZCActivity;
import com.client.qilin.activity.RankActivity;
import com.client.qilin.activity.RechargeActivity;
import com.client.qilin.activity.WaitingDriverActivity;
import com.client.qilin.activity.WaitingKnightActivity;
import com.client.qilin.activity.WaitingKnightdoActivity;
import com.client.qilin.activity.WaitingSpecialActivity;
import com.client.qilin.activity.XieyiActivity;
import com.client.qilin.activity.XieyiDJActivity;
import com.client.qilin.activity.XieyiPTActivity;
import com.client.qilin.activity.XieyiZCActivity;
import com.client.qilin.geomap.SearchLocationActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 功能说明：对于Activity之间的跳转控制，利用单例模式的方法来写，每一个Activity在oncreate都把自己的名字加入追踪链表，ondestory则退出
 */
public class ActivityJumpControl {
    /**
     * The single shared instance. It holds the tracked activities and whichever Activity was last
     * passed to getInstance, until that Activity pops itself.
     */
    private static ActivityJumpControl mInstance = null;
    /**
     * The Activity every goto method starts from. getInstance sets it and popActivity clears it
     * when that Activity pops itself, so call getInstance with the current Activity before any
     * goto method; otherwise mOwner.startActivity is called on null.
     */
    private Activity mOwner = null;
    /**
     * Live activities in push order, with the newest at the end, which popAllActivity relies on to
     * close screens top down. Entries stay reachable here until popActivity removes them.
     */
    private ArrayList<Activity> mArrayList = new ArrayList<Activity>();

    /**
     * Private, so getInstance is the only way in, and one list serves the whole process.
     */
    private ActivityJumpControl(Activity owner) {
        mOwner = owner;
    }

    /**
     * Creates the instance on the first call; every later call only replaces the owner, so the
     * tracked list survives. Example: A calls getInstance(A), then B calls getInstance(B); goto
     * methods now start from B while the list still holds both.
     */
    public static ActivityJumpControl getInstance(Activity owner) {
        if (mInstance == null) {
            mInstance = new ActivityJumpControl(owner);
        } else {
            mInstance.mOwner = owner;
        }
        return mInstance;
    }

    /**
     * 每一次创建的时候都将本页面加入Arraylist中
     */
    public void pushActivity(Activity activity) {
        // Appends without checking for duplicates, so pushing the same Activity twice leaves two
        // entries and needs two pops.
        mArrayList.add(activity);
    }

    /**
     * 每一次销毁的时候都讲本页面踢出Arraylist中
     */
    public void popActivity(Activity activity) {

        // ArrayList.remove(Object) drops only the first equal entry and changes nothing if the
        // Activity is not in the list.
        mArrayList.remove(activity);
        // A destroyed Activity is not kept as the owner; the next getInstance sets one.
        if (mOwner == activity) {
            mOwner = null;
        }
    }

    /**
     * 一口气退出所有的activity
     */
    public void popAllActivity() {
        // Each pass removes one entry through popActivity, so the size falls to zero and the loop
        // ends; calling finish alone would leave the list unchanged and the loop would never stop.
        while (mArrayList.size() > 0) {
            // Takes the newest Activity first, so screens close in reverse creation order: with
            // [Main, Order, Pay], Pay is finished, then Order, then Main.
            Activity ac = mArrayList.get(mArrayList.size() - 1);
            // A later pop for the same Activity, such as from its own destroy callback, finds
            // nothing left to remove and changes nothing.
            ac.finish();
            popActivity(ac);
        }
    }

    /*
     * 以下分别跳到对应的页面
     */
    public void gotoMainActivity() {
        // Explicit Intent from the owner to the target class; every goto method below follows this
        // same pattern.
        Intent intent = new Intent(mOwner, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the activities above
        // it are finished rather than a new copy being stacked over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }

    public void gotoLoginActivity() {
        Intent intent = new Intent(mOwner, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    /**
     * Passes ten strings under keys that match the parameter names; the receiving screen reads the
     * same keys, so renaming a key here needs the same change there.
     */
    public void gotoDriverMessActivity(String drivermess,String latitude,String longitude,String address,String phone,String distance,String driving_charge,String endaddress,String endlatitude,String endlongitude) {
        Intent intent = new Intent(mOwner, DriverMessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("drivermess",drivermess);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        intent.putExtra("phone", phone);
        intent.putExtra("distance", distance);
        intent.putExtra("driving_charge", driving_charge);
        intent.putExtra("endaddress", endaddress);
        intent.putExtra("endlatitude", endlatitude);
        intent.putExtra("endlongitude", endlongitude);
        mOwner.startActivity(intent);
    }
    public void gotoModifyContactActivity() {
        Intent intent = new Intent(mOwner, ModifyContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    /**
     * The type string is passed through unchanged under "type"; nothing here checks its value.
     */
    public void gotoDangqianDJOrdersActivity(String type) {
        Intent intent = new Intent(mOwner, DangqianDJOrdersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", type);
        mOwner.startActivity(intent);
    }
    public void gotoDangqianPTOrdersActivity() {
        Intent intent = new Intent(mOwner, DangqianPTOrdersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoDangqianZCOrdersActivity() {
        Intent intent = new Intent(mOwner, DangqianZCOrdersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    /**
     * Order and driver ids travel as strings; the PayZCActivity method below sends the same pair
     * under the same keys.
     */
    public void gotoOnlinePayDJActivity(String order_id,String driver_id) {
        Intent intent = new Intent(mOwner, PayDJActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id",order_id);
        intent.putExtra("driver_id", driver_id);
        mOwner.startActivity(intent);
    }
    /**
     * Two overloads reach the same screen: this one sends ids under "order_id" and "knight_id",
     * the next sends a whole map under "message", so the receiver has to tell which extras are
     * present.
     */
    public void gotoPayPTOrderActivity(String type,String order_id,String knight_id) {
        Intent intent = new Intent(mOwner, PayPTOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type",type);
        intent.putExtra("order_id", order_id);
        intent.putExtra("knight_id", knight_id);
        mOwner.startActivity(intent);
    }
    public void gotoPayPTOrderActivity(String type,Map<String, String> message) {
        Intent intent = new Intent(mOwner, PayPTOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type",type);
        // The cast makes putExtra pick the Serializable overload; a HashMap passes because it is
        // Serializable, while a map class that is not Serializable throws ClassCastException here.
        intent.putExtra("message", (Serializable)message);
        mOwner.startActivity(intent);
    }
    public void gotoOnlinePayZCActivity(String order_id,String driver_id) {
        Intent intent = new Intent(mOwner, PayZCActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id",order_id);
        intent.putExtra("driver_id", driver_id);
        mOwner.startActivity(intent);
    }
    /**
     * The waiting and order-tracking screens below each receive only the order id under
     * "order_id".
     */
    public void gotoWaitingDriverActivity(String order_id) {
        Intent intent = new Intent(mOwner, WaitingDriverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id",order_id);
        mOwner.startActivity(intent);
    }

    public void gotoWaitingKnightActivity(String order_id) {
        Intent intent = new Intent(mOwner, WaitingKnightActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id",order_id);
        mOwner.startActivity(intent);
    }
    public void gotoWaitingKnightdoActivity(String order_id) {
        Intent intent = new Intent(mOwner, WaitingKnightdoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id",order_id);
        mOwner.startActivity(intent);
    }
    public void gotoKnightOrderActivity(String order_id) {
        Intent intent = new Intent(mOwner, KnightOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id",order_id);
        mOwner.startActivity(intent);
    }
    public void gotoWaitingSpecialActivity(String order_id) {
        Intent intent = new Intent(mOwner, WaitingSpecialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id",order_id);
        mOwner.startActivity(intent);
    }
    public void gotoPTBWMActivity() {
        Intent intent = new Intent(mOwner, PTBWMActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoPTBWSActivity() {
        Intent intent = new Intent(mOwner, PTBWSActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoPTDPDActivity() {
        Intent intent = new Intent(mOwner, PTDPDActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoPTBWBActivity() {
        Intent intent = new Intent(mOwner, PTBWBActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoMyMessageActivity(){
        Intent intent = new Intent(mOwner, MyMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoMessageDetailsActivity(String messagedet){
        Intent intent = new Intent(mOwner, MessageDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("messagedet",messagedet);
        mOwner.startActivity(intent);
    }
    public void gotoMyPriceActivity(){
        Intent intent = new Intent(mOwner, MyPriceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoMyPriceDJActivity(){
        Intent intent = new Intent(mOwner, MyPriceDJActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoMyPricePTActivity(){
        Intent intent = new Intent(mOwner, MyPricePTActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoMyPriceZCActivity(){
        Intent intent = new Intent(mOwner, MyPriceZCActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoRechargeActivity(){
        Intent intent = new Intent(mOwner, RechargeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    /**
     * Always sends type "menu"; this method offers no way to open the coupon screen with another
     * type.
     */
    public void gotoMyCouponActivity(){
        Intent intent = new Intent(mOwner, MyCouponActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type","menu");
        mOwner.startActivity(intent);
    }
    public void gotoMyOrderActivity(){
        Intent intent = new Intent(mOwner, MyOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }

    public void gotoMyOrderDJActivity(){
        Intent intent = new Intent(mOwner, MyOrderDJActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoMyOrderPTActivity(){
        Intent intent = new Intent(mOwner, MyOrderPTActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoMyOrderZCActivity(){
        Intent intent = new Intent(mOwner, MyOrderZCActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    /**
     * The three order detail screens below all receive the same ordermess string under
     * "ordermess".
     */
    public void gotoMyOrderPTMessActivity(String ordermess){
        Intent intent = new Intent(mOwner, MyOrderPTMessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ordermess",ordermess);
        mOwner.startActivity(intent);
    }
    public void gotoMyOrderYpjActivity(String ordermess){
        Intent intent = new Intent(mOwner, MyOrderYpjActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ordermess",ordermess);
        mOwner.startActivity(intent);
    }
    public void gotoMyOrderWpjActivity(String ordermess){
        Intent intent = new Intent(mOwner, MyOrderWpjActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ordermess",ordermess);
        mOwner.startActivity(intent);
    }
    public void gotoFeedBackActivity(){
        Intent intent = new Intent(mOwner, FeedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoXieyiActivity(){
        Intent intent = new Intent(mOwner, XieyiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoXieyiDJActivity(){
        Intent intent = new Intent(mOwner, XieyiDJActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoXieyiPTActivity(){
        Intent intent = new Intent(mOwner, XieyiPTActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoXieyiZCActivity(){
        Intent intent = new Intent(mOwner, XieyiZCActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoRankActivity(){
        Intent intent = new Intent(mOwner, RankActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    public void gotoGuanyuwmActivity(){
        Intent intent = new Intent(mOwner, GuanyuwmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }
    /**
     * startActivityForResult sends the picked result back to the owner's onActivityResult with
     * this request code, so the Activity that is owner at call time is the one that receives it; a
     * caller can use distinct codes to tell its requests apart.
     */
    public void gotoSearchLocationActivity(int code){
        Intent intent = new Intent(mOwner, SearchLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivityForResult(intent,code);
    }
    /**
     * 价格表：dj、pt、zc分别打开对应的价格页面
     */
    public void gotoPriceListActivity(String type){
        // equals is case sensitive and type must not be null; any value other than "dj", "pt" or
        // "zc", such as "DJ", opens nothing.
        if (type.equals("dj")) {
            gotoMyPriceDJActivity();
        } else if (type.equals("pt")) {
            gotoMyPricePTActivity();
        } else if (type.equals("zc")) {
            gotoMyPriceZCActivity();
        }
    }
    /**
     * 历史订单：dj、pt、zc分别打开对应的订单页面
     */
    public void gotoHistoryOrdActivity(String type){
        // Same mapping as gotoPriceListActivity, but to the history order screens; "zc" goes to
        // MyOrderZCActivity.
        if (type.equals("dj")) {
            gotoMyOrderDJActivity();
        } else if (type.equals("pt")) {
            gotoMyOrderPTActivity();
        } else if (type.equals("zc")) {
            gotoMyOrderZCActivity();
        }
    }
}
