/*
 * Shows the customer's position on a map while an errand order waits for a courier, and runs a
 * re-dispatch loop driven by the order's status in Wilddog. The first successful location fix
 * centres the map and attaches two Wilddog listeners on the order. One watches the order's status;
 * the other watches the comma-separated ids of couriers who rejected it. Status "1" starts a
 * 35-second countdown; when it ends, a WildGeo query gathers online couriers near the stored
 * coordinates, the first one not on the reject list is sent to the server, and a "pass" reply
 * starts the countdown again. Other statuses open the order screen, show a cancellation notice or
 * close this screen, and an empty courier list or a failed re-order cancels the order through the
 * server. closelistener detaches the listeners and stops the timer, and both finishact and
 * onDestroy call it.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.client.qilin.R;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.Wilddog;
import com.wilddog.client.WilddogError;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *     desc   : 等待界面-跑腿
 */
public class WaitingKnightActivity extends BaseActivity implements View.OnClickListener ,LocationSource, AMapLocationListener {
    private String Tag = "WaitingKnightActivity";
    private String user_id = "";//用户ID
    private String order_id = "";//订单ID
    private MapView mapView;
    private AMap aMap;// 地图对象
    private TextView wk_canceldriving;//取消订单
    private ImageView wk_animation_range;//动画
    private Animation scale = null;//动画
    /**
     * Written only by reject_driver_idListener; while it is empty, getDriverList excludes no
     * courier.
     */
    private String reject_driver_id = "" ;//当前需要过滤的司机

    //定位
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * These stay 0.0 until the first successful fix. The status listener is attached only after
     * that fix, so the countdown and the WildGeo query never start from these defaults.
     */
    private double latitude = 0.0,longitude = 0.0;//当前定位经纬度

    /**
     * Replaced on each getDrivers round and nulled by closelistener; it is kept so its listener
     * can be detached.
     */
    private GeoQuery geoQueryonline = null;//查询在线司机
    /**
     * References returned when the two order listeners were attached. They are null before the
     * first location fix and are kept only so closelistener can detach them.
     */
    private Wilddog statuswilddog = null,rejectwilddog = null;
    private String status = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.waitingknight_activity);
        user_id = Futile.getValue(context,"customer_id");
        // order_id keys the Wilddog listeners, the next screen and every server request in this
        // class.
        order_id = getIntent().getStringExtra("order_id") ;
        scale = AnimationUtils.loadAnimation(this, R.anim.scale);
        findview(savedInstanceState);

    }

    //--------------------------点击事件------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wk_back:
                finishact();
                break;
            case R.id.wk_canceldriving:
                // The dialog's second button gets no listener, so only the confirm button sends
                // the cancel request; the screen closes only if the server answers pass.
                Futile.dialogdefault(context,"温馨提示","确认取消配送吗？","确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCancel_order();
                    }
                }, null);
                break;
        }
    }

    /**
     * Paths that call finish() directly instead of this method leave the detaching to onDestroy.
     */
    private void finishact() {
        //关闭监听器
        closelistener();
        finish();
    }

    //--------------------------视图生命周期------------------------
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs each activity lifecycle call forwarded to it, as here and in onResume,
        // onPause and onDestroy.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // atwaitingact starts false and is set only to true, here and in onDestroy, so
        // onGeoQueryReady places no order before the first resume.
        atwaitingact = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // closelistener may already have run through finishact; its null checks turn the second
        // run into a no-op.
        atwaitingact = true;
        //关闭监听器
        closelistener();
        //取消定位
        deactivate();
        // deactivate has already stopped the location client, so no fix reaches the map after this
        // point.
        mapView.onDestroy();
        mapView = null;
    }

    /**
     * 查找控件
     */
    private void findview(Bundle savedInstanceState) {
        //返回
        findViewById(R.id.wk_back).setOnClickListener(this);
        wk_canceldriving = (TextView) findViewById(R.id.wk_canceldriving);
        wk_canceldriving.setOnClickListener(this);
        wk_animation_range = (ImageView) findViewById(R.id.wk_animation_range);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // aMap is null on a fresh instance, so setUpMap runs once per activity.
        if(aMap == null){
            //定位
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);//设置地图手势倾斜不可用
        uiSettings.setRotateGesturesEnabled(false);//设置地图手势旋转不可用
        // With this set as the location source, enabling my-location makes the map call activate,
        // which starts the location client.
        aMap.setMyLocationEnabled(true);
    }


    /**
     * 在线司机采用wildgeo来操作，查询在线司机，监听online变化
     * 查询完毕后为排序后首个未拒单的配送员下单
     * */
    private Map<String, GeoLocation> driversmap = new HashMap<>();// wildgeo筛选后的在线司机
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(String key, GeoLocation location) {
            LogUtil.showDLog(Tag,"所有online表查询到司机>>" + key);
            // Key "0" is never stored and never removed.
            if(!key.equals("0")){
                driversmap.put(key,location);//当前范围内的在线骑手
            }
        }

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(Tag,"司机>>" + key + "退出了>>");
            if(!key.equals("0")){
                driversmap.remove(key);
            }

        }

        @Override
        public void onKeyMoved(String key, GeoLocation location) {

        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(Tag,"查询完毕");
            // The map is replaced by what AMapUtil.sortByValue returns for the current
            // coordinates, and getDriverList walks it in that map's order.
            driversmap = AMapUtil.sortByValue(driversmap,latitude,longitude);//按照距离当前位置排序
            String newdriverid = getDriverList();
            LogUtil.showDLog(Tag,"newdriverid>>>"+newdriverid);
            // Empty means the query found no courier or every courier it found is on the reject
            // list.
            if(newdriverid.equals("")){//附近无司机
                // Both buttons send a cancel request and then call finish() at once without
                // waiting for the reply; the listeners are released in onDestroy.
                Futile.dialogdefault(context,"温馨提示","暂无空闲配送员接单。\n 如需服务请拨打" + Constants.DJ_kefuphone,"拨打", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                        intent.setData(data);
                        startActivity(intent);
                        getCancel_order();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCancel_order();
                       finish();
                    }
                });
                showMessage("附近没有的空闲司机....");
            }else{
                if(atwaitingact){//在当前界面下
                    //查询订单状体及知否可以为配送员下单
                    getPTCheck_order_status(newdriverid);
                }
            }
        }

        @Override
        public void onGeoQueryError(WilddogError error) {
            LogUtil.showELog(Tag,error.getMessage());
        }
    };

    //监听订单状态,status 0 系统关闭  1 查询配送员 2 配送员已接单 3 被配送员取消 4 被控制台取消 5 被后台取消 6-10 配送中
    private ValueEventListener statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                status = dataSnapshot.getValue(String.class);
                LogUtil.showDLog(Tag,"status>>>>"+status);
                if (status.equals("1")) {//寻找配送员阶段
                    wk_animation_range.setVisibility(View.VISIBLE);
                    wk_animation_range.startAnimation(scale);
                    // Each status "1" restarts the countdown from 35 and posts the runnable
                    // immediately, replacing any tick still queued.
                    recLen = 35;
                    mHandler.removeCallbacks(timetunnable);
                    mHandler.post(timetunnable);
                }
                // Status 2 and statuses 6 to 10 both open the order screen for order_id and close
                // this one.
                if (status.equals("2")) {//配送员接单阶段
                    ActivityJumpControl.getInstance(activity).gotoKnightOrderActivity(order_id);
                    finishact();
                }
                // A cancellation by the courier or the back office waits for the user to confirm,
                // while status 4 closes the screen at once.
                if (status.equals("3")) {//已被配送员取消订单
                    Futile.dialogdefault(context,"温馨提示","对不起，您的订单已经被配送员取消","确定", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishact();
                        }
                    }, null);
                }
                if (status.equals("4")) {//被控制台取消
                    finishact();
                }
                if (status.equals("5")) {//已被后台取消订单
                    Futile.dialogdefault(context,"温馨提示","对不起，您的订单已经被后台取消","确定", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishact();
                        }
                    }, null);
                }
                // Stopping the countdown keeps a new query from starting. Unlike the no-courier
                // dialog, neither button here sends a cancel request.
                if (status.equals("0")) {//系统关闭
                    mHandler.removeCallbacks(timetunnable);
                    Futile.dialogdefault(context,"温馨提示","暂无空闲配送员接单。\n 如需服务请拨打" + Constants.DJ_kefuphone,"拨打", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                            intent.setData(data);
                            startActivity(intent);
                            finishact();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishact();
                        }
                    });
                }
                if(status.equals("6") || status.equals("7") || status.equals("8") || status.equals("9")|| status.equals("10")){//配送中
                    ActivityJumpControl.getInstance(activity).gotoKnightOrderActivity(order_id);
                    finishact();
                }
            }
        }

        @Override
        public void onCancelled(WilddogError error) {
        }
    };


    /**
     * Makes the zoom and the listener attachment happen only on the first successful fix; later
     * fixes only refresh latitude and longitude.
     */
    private boolean initStatus = false;
    /**
     * 系统定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A failed fix is only logged. The client keeps running on its interval, so later fixes
        // still arrive.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                LogUtil.showELog(Tag,"getbdloc>>>>>");
                if(!initStatus){
                    aMap.moveCamera(CameraUpdateFactory .zoomTo (14));
                    initStatus = true;
                    // Attaching here rather than in onCreate means dispatch can start only once
                    // real coordinates exist.
                    statuswilddog = WilddogController.addknOrdervaluelistener(order_id,"status",statusListener);//监听订单状态
                    rejectwilddog = WilddogController.addknOrdervaluelistener(order_id,"reject_knight_id",reject_driver_idListener);//监听拒单配送员
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                LogUtil.showELog("AmapErr",errText);
            }
        }
    }


    //监听拒绝司机
    private boolean atwaitingact = false;
    /**
     * Stores the latest reject list and resets recLen, which restarts a countdown that is still
     * ticking. Only the status "1" branch and a pass reply post the timer.
     */
    private ValueEventListener reject_driver_idListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            LogUtil.showELog(Tag,"reject_driver_id" + dataSnapshot.getValue());
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                reject_driver_id = dataSnapshot.getValue(String.class);
                LogUtil.showELog(Tag,"reject_driver_id" + reject_driver_id);
                recLen = 35;
                //重新查询在线司机
            }
        }

        @Override
        public void onCancelled(WilddogError error) {
        }
    };

    /**
     * 定位监听
     */
    private OnLocationChangedListener mListener;
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is created only once, and a repeated activate only swaps the listener. Fixes
        // are requested every 10000 ms in high-accuracy mode and are delivered to
        // onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(10000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The client is stopped and destroyed, and the field is nulled so a later activate builds
        // a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 获取过滤后的配送员
     */
    private  String  getDriverList(){
        // Returns the first key, in map order, that is not on the reject list, or "" when none
        // qualifies. With keys a, b, c and rejects "a,b", it resets after a and b and returns c.
        // With rejects "a,b,c", it returns "".
        String knight_id = "";
        Iterator iter = driversmap.keySet().iterator();
        while (iter.hasNext()) {
            knight_id = (String) iter.next();
            // reject_driver_id holds the rejected ids separated by commas, and only a whole id
            // counts: with "12,34", knight "3" is not skipped. An empty reject string lets the
            // first driver through.
            if(!Arrays.asList(reject_driver_id.split(",")).contains(knight_id)){//不包含
                return knight_id;
            }else{
                knight_id = "";
            }
        }
        return knight_id;
    }

    /**
     * 关闭监听器
     */
    private void closelistener() {
        // Nulling the handler, runnable and listeners turns later calls here into no-ops. The
        // mHandler null check in the pass reply then keeps a late server answer from reposting the
        // timer.
        if(mHandler != null){
            mHandler.removeCallbacks(timetunnable);
        }

        if(geoQueryonline != null){
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
        }

        if(statuswilddog != null){
            statuswilddog.removeEventListener(statusListener);
        }

        if(rejectwilddog != null){
            rejectwilddog.removeEventListener(reject_driver_idListener);
        }

        rejectwilddog = null;
        reject_driver_idListener = null;

        statuswilddog = null;
        statusListener = null;

        geoQueryonline = null;
        onlinedriverListener = null;
        mHandler = null;
        timetunnable = null;
    }

    //status为1时倒计时35秒，到时后查询可以派单的配送员
    private int recLen = 35;
    private Handler mHandler = new Handler();
    private Runnable timetunnable = new Runnable() {
        @Override
        public void run() {
            if (recLen == 0) {
                getDrivers();
            }else{
                recLen--;
                mHandler.postDelayed(timetunnable, 1000);
            }
        }
    };



    /**
     * 获取满足条件的司机表
     */
    private void getDrivers() {
        // The old query's listener is detached first so its events cannot refill the map cleared
        // below. The new query centres on the last fix with radius Constants.search_radius.
        if(geoQueryonline != null){
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
        driversmap.clear();
        geoQueryonline = WilddogController.queryOnlineknights(latitude,longitude,Constants.search_radius,onlinedriverListener);
    }


    /**
     * 查询订单状态及知否可以为配送员下单
     * @param knight_id
     */
    private void getPTCheck_order_status(String knight_id){
        // Without a network connection only a message is shown and no request is sent.
        if(!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else{
            // This notice appears before the request is sent, whatever the server later answers.
            showMessage("当前配送员已拒单,正在重新查找配送员并下单");
            // The form carries the customer id, the order id, the chosen courier id, the app name
            // and the company.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("appname","示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getPTCheck_order_status(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading indicator shown here is dismissed in onFinish.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag,"跑腿拒单后重新下单>>"+ obj.toString());
                        // "pass" returns the order to the searching stage and restarts the
                        // countdown, unless the screen closed meanwhile. Any other result
                        // cancels the order.
                        if (obj.getString("result").equals("pass")) {
                            //重新回到查询配送员状态
                            recLen = 35;
                            if (mHandler != null) {
                                mHandler.removeCallbacks(timetunnable);
                                mHandler.post(timetunnable);
                            }
                        } else {
                            //pass 可以再次下单  failed 无法安排配送员
                            showMessage("重新下单失败,正在重新下单");
                            getCancel_order();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr)+"请联系客服");
                    }
                }

                // A network failure, like malformed JSON above, only shows a message; the
                // countdown is not restarted.
                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });

        }
    }

    /**
     * Sends a cancel request for this order. The screen closes only when the server answers pass;
     * any other result, a network failure or a missing connection leaves it open with a message.
     */
    private void getCancel_order() {
        if(!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else{
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getPTcancel_order(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag,"取消订单>>"+ obj.toString());
                        if (obj.getString("result").equals("pass")) {
                          finishact();
                        }else{
                            showMessage("取消订单失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr)+"请联系客服");
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });

        }
    }

}
