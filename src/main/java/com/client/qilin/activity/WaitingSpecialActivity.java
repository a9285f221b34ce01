/*
 * Drives the rider's screen for one car order, from the wait for a driver through to payment. The
 * first successful location fix attaches a listener to the order record, and each status it
 * reports switches the UI, the dispatch countdown and the driver-position listener. When the
 * countdown reaches zero, a geo query collects online drivers near the rider. The first driver not
 * yet rejected is then sent the order over HTTP, and the countdown starts again. While the driver
 * is on the way or driving, position updates feed a route search or a fare marker on the map.
 * Every listener is removed through closelistener before the screen finishes.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.client.qilin.R;
import com.client.qilin.entity.CarDriverOrderInfo;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.WilddogController;
import com.client.qilin.view.RoundedImageView;
import com.squareup.picasso.Picasso;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own map location source, location listener, click handler and route-search
 * listener, so AMap and the views call back into the methods below.
 */
public class WaitingSpecialActivity extends BaseActivity implements OnClickListener, LocationSource, AMapLocationListener,
        OnRouteSearchListener {
    /**
     * Callback that AMap hands to activate; it is cleared in deactivate, and onLocationChanged
     * only forwards fixes while it is set.
     */
    private OnLocationChangedListener mListener;

    private String Tag = "WaitingSpecialActivity";
    private String user_id = "";
    private String order_id = "";// 订单ID
    private String cardriver_id = "";//接单司机ID
    private Animation scale = null;
    /**
     * Stays empty until queryCardrivermess fills it from the driver record; the call button
     * refuses to dial while it is empty or the text "null".
     */
    private String phone = "";//接单司机电话
    private AMapLocation location = null;
    /**
     * Last successful fix of the rider, 0 until the first one arrives; it is the centre of the
     * driver geo query, the end point of the driver route and the position of every overlay
     * marker.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Holds at most one live nearby-driver query; both getDrivers and onGeoQueryReady detach its
     * listener and drop it.
     */
    private GeoQuery geoQueryonline = null;
    private Wilddog orderwilddog = null;//订单状态监听
    private Wilddog busydriverwilddog = null;//接单司机位置监听

    private RoundedImageView ws_head;//接单司机头像
    private TextView ws_toptitle;
    private TextView ws_driver_name;//接单司机姓名
    private TextView ws_driver_car;//接单司机车牌
    private LinearLayout ws_driver_messll;//接单司机信息布局
    private ImageView ws_animation_range;//动画布局

    private TextView ws_canceldriving;


    /**
     * Empty until the first order snapshot; afterwards it holds the server's status code as text,
     * which the listeners below compare against "0" to "8".
     */
    private String status = "";//订单状态
    /**
     * Fires for each change of the order record once the first location fix has attached it; it
     * refreshes the cached order fields and then reacts to the status.
     */
    private ValueEventListener orderListener = new ValueEventListener() {
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot == null || dataSnapshot.getValue() == null)
                return;
            // The snapshot value is serialized back to JSON text so fastjson can map it onto
            // CarDriverOrderInfo by field name.
            String ordstr = JSON.toJSONString(dataSnapshot.getValue());
            LogUtil.showELog(Tag, "orderListener订单信息>>>>" + ordstr);
            CarDriverOrderInfo orderinfo = JSON.parseObject(ordstr, CarDriverOrderInfo.class);
            status = orderinfo.getStatus();
            cardriver_id = orderinfo.getCardriver_id();
            distance = orderinfo.getDistance();
            waiting_time = orderinfo.getWaiting_time();
            waiting_charge = orderinfo.getWaiting_charge();
            driving_charge = orderinfo.getDriving_charge();
            String rejectdriverid = orderinfo.getReject_cardriver_id();
            LogUtil.showDLog(Tag, "status>>" + status);
            LogUtil.showDLog(Tag, "distance>>" + distance);
            LogUtil.showDLog(Tag, "cardriver_id>>" + cardriver_id);
            LogUtil.showDLog(Tag, "waiting_time>>" + waiting_time);
            LogUtil.showDLog(Tag, "waiting_charge>>" + waiting_charge);
            LogUtil.showDLog(Tag, "driving_charge>>" + driving_charge);
            LogUtil.showELog(Tag, "reject_driver_id" + rejectdriverid);
            // A new, non-empty rejecting driver id replaces the stored list and restarts the
            // 35-second wait; the empty string and the text "null" are ignored, so they never
            // overwrite ids already stored.
            if (!rejectdriverid.equals(reject_driver_id) && !rejectdriverid.equals("null") && !rejectdriverid.equals("")) {
                reject_driver_id = rejectdriverid;
                recLen = 35;//重置时间
            }
            // Status "1" means waiting for acceptance. This branch hides the driver panel, runs
            // the pulse animation and restarts the countdown from 35.
            if (status.equals("1")) {
                // 等待接单
                // 倒计时结束后查询在线的司机
                ws_driver_messll.setVisibility(View.GONE);
                ws_animation_range.setVisibility(View.VISIBLE);
                ws_animation_range.startAnimation(scale);
                recLen = 35;
                // Removing any pending run first keeps a single countdown chain; posting again
                // without it would decrement twice per second.
                mHandler.removeCallbacks(timetunnable);
                mHandler.post(timetunnable);
            } else if (status.equals("2")) {
                // 司机已接单，等待司机到达
                mHandler.removeCallbacks(timetunnable);//有司机接单，清除timetunnable
                ws_animation_range.clearAnimation();
                ws_animation_range.setVisibility(View.GONE);
                ws_toptitle.setText("等待司机");
                // The old position listener is detached before a new one is attached, so repeated
                // order updates never leave two listeners feeding the map.
                if (busydriverwilddog != null) {
                    busydriverwilddog.removeEventListener(busydriverloclistener);
                    busydriverwilddog = null;
                }
                // Loads the driver's name, portrait and phone into the panel; it relies on
                // cardriver_id having just been refreshed from this snapshot.
                queryCardrivermess();
                busydriverwilddog = WilddogController.queryzcBusyloc(cardriver_id, busydriverloclistener);
            } else if (status.equals("3")) {
                // 取消订单
                ws_driver_messll.setVisibility(View.GONE);
                // Status "3" shows a notice, and the screen only closes when the rider confirms
                // it.
                Futile.dialogdefault(context, "温馨提示", "对不起，您的订单已经被司机取消", "确定", "", new OnClickListener() {
                    public void onClick(View view) {
                        finishact();
                    }
                }, null);

            } else if (status.equals("5")) {
                // 司机到达
                mHandler.removeCallbacks(timetunnable);//已经有司机开始服务，清除timetunnable
                ws_toptitle.setText("司机到达");
                queryCardrivermess();
                // Status "5" means the driver has arrived. The marker shows the waiting minutes
                // and the waiting charge from this snapshot.
                initOverlay(3);//地图显示等待计费
                if (busydriverwilddog != null) {
                    busydriverwilddog.removeEventListener(busydriverloclistener);
                    busydriverwilddog = null;
                }
                busydriverwilddog = WilddogController.queryzcBusyloc(cardriver_id, busydriverloclistener);
            } else if (status.equals("6")) {
                // 行驶中
                mHandler.removeCallbacks(timetunnable);//已经有司机开始服务，清除timetunnable
                // Status "6" means the trip is underway. The cancel button is hidden from here on,
                // and the marker shows distance and the running fare.
                ws_canceldriving.setVisibility(View.GONE);
                ws_toptitle.setText("行驶中");
                queryCardrivermess();
                initOverlay(2);//地图行驶中价格预估
                if (busydriverwilddog != null) {
                    busydriverwilddog.removeEventListener(busydriverloclistener);
                    busydriverwilddog = null;
                }
                busydriverwilddog = WilddogController.queryzcBusyloc(cardriver_id, busydriverloclistener);

            } else if (status.equals("7") || status.equals("8")) {
                // 服务结束
                ws_driver_messll.setVisibility(View.GONE);
                // Statuses "7" and "8" both hand the order id to the online payment screen, and
                // this screen then closes.
                ActivityJumpControl.getInstance(activity).gotoOnlinePayZCActivity(order_id, "");
                finishact();//结束当前页面

            } else if (status.equals("0")) {
                // 无司机
                ws_driver_messll.setVisibility(View.GONE);
                mHandler.removeCallbacks(timetunnable);//清除timetunnable
                // Status "0" means no driver. The dialog only appears while atwaitingact is true;
                // either button cancels the order on the server and closes the screen.
                if (atwaitingact){
                    showdialog("温馨提示", "暂无空闲司机接单,请稍后再试。\n 如需服务请拨打" + Constants.DJ_kefuphone, "拨打", "取消", new OnClickListener() {
                        public void onClick(View view) {

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                            intent.setData(data);
                            startActivity(intent);
                            getCancel_order();
                            finishact();
                        }
                    }, new OnClickListener() {
                        public void onClick(View v) {
                            getCancel_order();
                            finishact();
                        }
                    });
                }

            }

        }

        public void onCancelled(WilddogError wilddogError) {

        }
    };

    private MapView mapView;//高德地图

    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private boolean initStatus = false;
    private double cardriver_latitude = 0;
    private double cardriver_longitude = 0;
    private String distance = "0";//行驶距离公里
    private String driving_charge = "0";//行驶费用
    private String waiting_time = "0";//等待时间
    private String waiting_charge = "";//等待费用
    private String between_distance = "0";//司机到达出发地距离
    private String yujitime = "1";//司机到达出发地预计分钟
    private String reject_driver_id = "";//拒绝的司机ID
    /**
     * Follows the accepted driver's position record while the status is "2", "5" or "6"; it is
     * replaced each time the order listener handles one of those statuses.
     */
    private ValueEventListener busydriverloclistener = new ValueEventListener() {//司机位置监听
        public void onDataChange(DataSnapshot dataSnapshot) {
            LogUtil.showDLog(Tag, "busy表中司机位置改变>>");
            if (dataSnapshot == null || dataSnapshot.getValue() == null)
                return;
            String locstr = JSON.toJSONString(dataSnapshot.getValue());
            try {
                // The value is expected as a two-element array, latitude first and longitude
                // second; anything else lands in the JSONException branch and is only logged.
                JSONArray locobj = new JSONArray(locstr);
                cardriver_latitude = locobj.getDouble(0);
                cardriver_longitude = locobj.getDouble(1);
                LogUtil.showDLog(Tag, "cardriver_latitude>>" + cardriver_latitude);
                LogUtil.showDLog(Tag, "cardriver_longitude>>" + cardriver_longitude);
                // A zero coordinate is treated as "no position yet", so no route search or redraw
                // happens for it.
                if (cardriver_latitude == 0 || cardriver_longitude == 0)
                    return;
                // While the driver is on the way ("2"), each move starts a route search from the
                // driver to the rider. While driving ("6"), it only redraws the fare marker, which
                // reads the latest order fields.
                if (status.equals("2")) {
                    // 司机已接单
                    getRouteDistance(cardriver_latitude, cardriver_longitude, latitude, longitude);
                } else if (status.equals("6")) {
                    //行驶中状态
                    initOverlay(2);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onCancelled(WilddogError wilddogError) {

        }
    };

    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the screen is
     * paused; it gates the no-driver dialog and the re-dispatch request.
     */
    private boolean atwaitingact = false;
    /**
     * Ids of online drivers found by the current geo query, keyed by driver id; it is cleared
     * before each query and reordered once the query is ready.
     */
    private Map<String, GeoLocation> driversmap = new HashMap<String, GeoLocation>();//记录中所有司机
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        public void onKeyEntered(String key, GeoLocation geoLocation) {
            LogUtil.showDLog(Tag, "所有online表查询到司机>>" + key);
            // The key "0" is never collected, so it can never be chosen as a driver.
            if (!key.equals("0")){
                driversmap.put(key, geoLocation);
            }
        }

        public void onKeyExited(String key) {
            LogUtil.showDLog(Tag, "司机>>" + key + "退出了>>");
            if (!key.equals("0")){
                driversmap.remove(key);
            }
        }

        public void onKeyMoved(String key, GeoLocation geoLocation) {
        }

        // Runs once the initial set of drivers in the radius has been reported. The map is
        // reordered against the rider's position, the first driver not in reject_driver_id is
        // chosen, and the query is then detached so later entries no longer change the map.
        public void onGeoQueryReady() {
            LogUtil.showDLog(Tag, "查询完毕");
            driversmap = AMapUtil.sortByValue(driversmap, latitude, longitude);//排序
            String newdriverid = getDriverList(driversmap);
            LogUtil.showELog(Tag, "newdriverid>>>" + newdriverid);
            // An empty result means every driver found was already rejected, or none was found.
            // Both buttons of the dialog cancel the order.
            if (newdriverid.equals("")) {
                showdialog("温馨提示", "暂无空闲司机接单,请稍后再试。\n 如需服务请拨打" + Constants.DJ_kefuphone, "拨打", "取消", new OnClickListener() {
                    public void onClick(View view) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                        intent.setData(data);
                        startActivity(intent);
                        getCancel_order();
                        finishact();
                    }
                }, new OnClickListener() {
                    public void onClick(View v) {
                        getCancel_order();
                        finishact();
                    }
                });
            } else {
                //当前界面没有返回
                if (atwaitingact){
                    getPTCheck_order_status(newdriverid);
                }
            }
            if (geoQueryonline != null) {
                geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);//退出最近司机搜索历史监听
                geoQueryonline = null;
            }
        }

        public void onGeoQueryError(WilddogError error) {
            LogUtil.showELog(Tag, error.getMessage());
        }
    };

    private int recLen = 35;//倒计时秒数，归零后重新派单
    private Handler mHandler = new Handler();//司机扫描页面刷新计时器

    /**
     * Ticks once per second. Started at 35, it decrements on 35 runs and calls getDrivers on the
     * 36th, about 35 seconds after the first post, and it does not reschedule itself after that.
     */
    private Runnable timetunnable = new Runnable() {
        @Override
        public void run() {
            if (recLen == 0) {
                getDrivers();
            } else {
                recLen--;
                mHandler.postDelayed(timetunnable, 1000);
            }
        }
    };

    private Marker startmarker = null;

    private LatLonPoint mStartPoint = null;//起点，
    private LatLonPoint mEndPoint = null;//终点
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * True when no dialog from showdialog is open; it stops the order listener and the geo query
     * from stacking the same dialog twice.
     */
    private boolean dialogisshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.waitingspecial_activity);
        // The customer id comes from a stored value and the order id from the launching intent;
        // both are sent with every HTTP request below.
        user_id = Futile.getValue(context, "customer_id");
        order_id = getIntent().getStringExtra("order_id");
        scale = AnimationUtils.loadAnimation(this, R.anim.scale);
        //初始化规划
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
        findview(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ws_back:
                // 返回
                finishact();
                break;
            case R.id.ws_call_phone:
                // The phone is only known after a driver has accepted and their record has loaded;
                // before that, a hint is shown instead of the dial dialog.
                if (phone.equals("") || phone.equals("null")) {
                    showMessage("正在等待司机接单，请耐心等待！");
                    return;
                }
                Futile.dialogdefault(context, "司机电话", "" + phone, "确定", "取消", new OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }, null);
                break;
            case R.id.ws_canceldriving:
                // Cancelling asks for confirmation first; the screen only closes if the server
                // answers with result "1".
                Futile.dialogdefault(context, "温馨提示", "确认取消本次行程吗？", "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCancel_order();
                    }
                }, null);
                break;
            default:
                break;
        }
    }

    /**
     * Detaches every listener before finishing, so no Wilddog callback or countdown tick reaches
     * this activity after it closes.
     */
    private void finishact() {
        closelistener();
        finish();

    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Marks the screen as shown, which allows the no-driver dialog and re-dispatch; nothing
        // resets it before onDestroy.
        atwaitingact = true;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        atwaitingact = false;
        // closelistener may already have run through finishact; a second call finds every
        // reference null and only reassigns nulls.
        closelistener();
        deactivate();
        mapView.onDestroy();
        mapView = null;
    }

    private void findview(Bundle savedInstanceState) {
        findViewById(R.id.ws_back).setOnClickListener(this);
        ws_canceldriving = (TextView) findViewById(R.id.ws_canceldriving);
        ws_canceldriving.setOnClickListener(this);//取消行程
        ws_driver_messll = (LinearLayout) findViewById(R.id.ws_driver_messll);
        findViewById(R.id.ws_call_phone).setOnClickListener(this);//拨打电话给司机
        ws_head = (RoundedImageView) findViewById(R.id.ws_head);
        ws_toptitle = (TextView) findViewById(R.id.ws_toptitle);
        ws_driver_name = (TextView) findViewById(R.id.ws_driver_name);
        ws_driver_car = (TextView) findViewById(R.id.ws_driver_car);
        ws_animation_range = (ImageView) findViewById(R.id.ws_animation_range);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMap is called in the
        // next step.
        mapView.onCreate(savedInstanceState);//此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        // Together with setMyLocationEnabled(true) below, this makes AMap call activate, which
        // starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);// 隐藏缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Fixes are ignored when deactivate has cleared the listener. Successful ones move the
        // blue dot and update the rider position used everywhere else.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                if (status.equals("6")) {
                    // While driving, each fix recentres on the rider. Type 1 also clears the map,
                    // so the fare marker is gone until the next driver-position update redraws it.
                    initOverlay(1);//地图移动到当前位置
                }
                // Only the first successful fix sets the zoom and attaches the order listener, so
                // the rider's coordinates are known before any status can start a driver search.
                if (!initStatus) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    initStatus = true;
                    orderwilddog = WilddogController.addzcOrderlistener(order_id, orderListener);//设置订单监听
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtil.showELog("AmapErr", errText);
            }
        }
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Creates the location client only once; later calls just replace the callback.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setInterval(1000 * 10);
            mlocationClient.setLocationOption(mLocationOption);
            // 每隔固定时间发起一次定位请求
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and drops it, so a later activate would build a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    private void queryCardrivermess() {
        // Reads the accepted driver's record once for the current cardriver_id and fills the
        // driver panel from it.
        WilddogController.queryCar(cardriver_id, new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                // 获取司机信息
                String dristr = JSON.toJSONString(dataSnapshot.getValue());
                LogUtil.showELog(Tag, "司机knstr>>" + dristr);
                ws_driver_messll.setVisibility(View.VISIBLE);
                DriversInfo driverInfo = JSON.parseObject(dristr, DriversInfo.class);
                // The mobile number kept here is what the call button dials.
                phone = driverInfo.getMobile();
                String head = driverInfo.getDriver_portrait_url();
                String drivername = driverInfo.getName();
                // The portrait is only loaded when its URL is non-empty; the plate text is always
                // cleared.
                if (!head.equals(""))
                    Picasso.with(context).load(head).into(ws_head);
                ws_driver_name.setText(drivername);
                ws_driver_car.setText("");
            }

            public void onCancelled(WilddogError wilddogError) {

            }
        });
    }


    /**
     * Returns the first driver in map order whose id is not one of the comma-separated ids in
     * reject_driver_id, or "" when none is left.
     */
    private String getDriverList(Map<String, GeoLocation> driversmap) {//获取第一个未拒单的司机
        for (String key : driversmap.keySet()) {
            // The rejected ids are split on commas, so "d1,d2" excludes both d1 and d2. An empty
            // reject_driver_id splits to a single empty string, which excludes no real id.
            if (!Arrays.asList(reject_driver_id.split(",")).contains(key))
                return key;
        }
        return "";
    }

    /**
     * Starts a new nearby-driver search around the rider's last fix, using
     * Constants.search_radius.
     */
    private void getDrivers(){//获取附近在线的司机
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);//退出上一次司机查询历史监听
            geoQueryonline = null;
        }
        // Cleared so that drivers from an earlier search cannot be chosen; the listener refills
        // the map as drivers enter.
        driversmap.clear();
        geoQueryonline = WilddogController.queryOnlineCar(latitude, longitude, Constants.search_radius, onlinedriverListener);//开始查询最近司机
    }

    /**
     * 根据状态在当前位置绘制信息图钉
     *
     */
    public void initOverlay(int overlayType) {
        if (aMap != null) {
            // Every call first removes all markers. Types 2, 3 and 4 draw one marker at the
            // rider's position with the matching view as its icon, then centre the map there.
            aMap.clear();
            View view;
            switch (overlayType) {
                case 2://行驶中状态计算费用
                    view = createDriverWindow(2);
                    LatLng ll = new LatLng(latitude, longitude);
                    startmarker = aMap.addMarker(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(view)));
                    moveToCenter(ll);
                    break;
                case 3://司机到达状态等待计费
                    view = createDriverWindow(3);
                    ll = new LatLng(latitude, longitude);
                    startmarker = aMap.addMarker(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(view)));
                    moveToCenter(ll);
                    break;
                case 4://司机到达需要等待时间距离
                    view = createDriverWindow(4);
                    ll = new LatLng(latitude, longitude);
                    startmarker = aMap.addMarker(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(view)));
                    moveToCenter(ll);
                    break;
                // Any other type, such as the 1 used on location fixes, only recentres at zoom 14
                // and leaves the map empty.
                default:
                    ll = new LatLng(latitude, longitude);
                    moveToCenter(ll);
                    break;
            }
        }
    }

    /**
     * 移动地图中心点到指定位置
     *
     * @param latLng
     */
    private void moveToCenter(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }

    /**
     * Inflates the marker view for an overlay type from the cached order and route fields. Type 2
     * shows the running trip, 3 shows waiting at the pickup, and 4 shows the driver's approach;
     * any other type returns null.
     */
    public View createDriverWindow(int overlayType) {
        TextView o9_driving_distance, o9_driving_time, o9_driving_charge;
        TextView o10_watiing_time, o10_driving_charge;
        int wti, o9wti, o9dc, o9wc;
        View viewCache = null;
        switch (overlayType) {
            case 2:
                viewCache = activity.getLayoutInflater().inflate(R.layout.map_overlay9, null);
                o9_driving_distance = (TextView) viewCache
                        .findViewById(R.id.o9_driving_distance);
                o9_driving_time = (TextView) viewCache
                        .findViewById(R.id.o9_driving_time);
                o9_driving_charge = (TextView) viewCache
                        .findViewById(R.id.o9_driving_charge);
                // Whole minutes of waiting, assuming waiting_time is a count of seconds; for
                // example, 150 becomes 2.
                o9wti = Integer.parseInt(Futile.getbignum(waiting_time, 0)) / 60;
                o9dc = Integer.parseInt(Futile.getbignum(driving_charge, 0));
                o9wc = Integer.parseInt(Futile.getbignum(waiting_charge, 0));
                o9_driving_time.setText(o9wti + "");
                o9_driving_distance.setText(distance);
                // The fare shown is the integer sum of the driving and waiting charges; for
                // example, 30 and 5 show "35".
                o9_driving_charge.setText((o9dc + o9wc) + "");
                break;
            case 3:
                viewCache = activity.getLayoutInflater().inflate(R.layout.map_overlay10, null);
                o10_watiing_time = (TextView) viewCache
                        .findViewById(R.id.o10_watiing_time);
                o10_driving_charge = (TextView) viewCache
                        .findViewById(R.id.o10_driving_charge);
                // The waiting charge is shown as received, while the waiting time is cut to whole
                // minutes the same way as in type 2.
                wti = Integer.parseInt(Futile.getbignum(waiting_time, 0)) / 60;
                o10_watiing_time.setText(wti + "");
                o10_driving_charge.setText(waiting_charge);

                break;
            case 4://等待司机里程时间
                viewCache = activity.getLayoutInflater().inflate(R.layout.map_overlay11, null);
                TextView o11_driving_distance = (TextView) viewCache
                        .findViewById(R.id.o11_driving_distance);
                TextView o11_driving_time = (TextView) viewCache
                        .findViewById(R.id.o11_driving_time);
                int bti = Integer.parseInt(Futile.getbignum(between_distance, 0));
                String time = "2";
                // The displayed minutes come from the distance, not from the route duration. A
                // whole-number distance of 0 shows "2", and otherwise three per unit is shown; for
                // example, 4 shows "12".
                if (bti != 0) time = (bti * 3) + "";
                o11_driving_distance.setText(Futile.getbignum(between_distance, 1));
                o11_driving_time.setText(time);
                break;
            default:
                break;
        }
        return viewCache;
    }

    /**
     * No search is started while either end still has a zero coordinate, because the driver or
     * rider position is not known yet.
     */
    private void getRouteDistance(double startlat, double startlng, double endlat, double endlng) {
        if (startlat == 0 || startlng == 0 || endlat == 0 || endlng == 0)
            return;
        mStartPoint = new LatLonPoint(startlat, startlng);
        mEndPoint = new LatLonPoint(endlat, endlng);
        LogUtil.showELog(Tag, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, null, null, "");//计算路径策略，途经点，避让区域，避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * 公交路径规划结果的回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    /**
     * 驾车路径规划结果的回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only error code 1000 with at least one path updates the overlay. The other failures show
        // the no-result message, while a non-empty result with an empty path list shows nothing.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    // The path distance is converted from metres to kilometres; for example, 3456
                    // m becomes "3.456" before it is formatted with Futile.getbignum.
                    String d = (double) drivePath.getDistance() / 1000 + "";
                    String distance = "0";
                    try {
                        distance = Futile.getbignum(d, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    between_distance = Futile.getbignum("" + distance, 1);
                    // Whole minutes from the route duration, so 450 seconds gives "7".
                    yujitime = (drivePath.getDuration() / 60) + "";
                    // Redraws the approach marker, which reads between_distance set just above.
                    initOverlay(4);//显示司机到达的距离和时间
                } else if (result != null && result.getPaths() == null) {
                    showMessage(getResources().getString(R.string.no_result));
                }

            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }
    }

    /**
     * 步行路线规划结果的回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    /**
     * 骑车路径规划结果的回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    /*关闭所有的监听*/
    private void closelistener() {
        // Detaches the countdown, the geo query and both Wilddog listeners, then nulls them. Any
        // code that still posts to mHandler or timetunnable must null-check them afterwards.
        if (mHandler != null) mHandler.removeCallbacks(timetunnable);
        if (geoQueryonline != null) geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
        if (orderwilddog != null) orderwilddog.removeEventListener(orderListener);
        if (busydriverwilddog != null) busydriverwilddog.removeEventListener(busydriverloclistener);
        orderwilddog = null;
        busydriverloclistener = null;
        geoQueryonline = null;
        orderListener = null;
        busydriverwilddog = null;
        onlinedriverListener = null;
        mHandler = null;
        timetunnable = null;
    }

    private void showdialog(String title,
                            String message, String ok, String cannel,
                            final OnClickListener oklistener,
                            final OnClickListener cannellistener) {
        // Shows the dialog only when none is already open. Pressing either button runs the
        // caller's listener, if any, and then allows the next dialog.
        if (dialogisshow) {
            dialogisshow = false;
            Futile.dialogdefault(context, title, message, ok, cannel,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (oklistener != null)
                                oklistener.onClick(view);
                            dialogisshow = true;
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cannellistener != null)
                                cannellistener.onClick(view);
                            dialogisshow = true;
                        }
                    });
        }
    }

    /**
     * 拒绝接单,重新查找
     */
    private void getPTCheck_order_status(String driver_id) {
        // Sends the order to the given driver. A result of "1" restarts the wait, and this screen
        // keeps following the order; any other result only shows a message.
        if (!NetworkUtil.isNetAvailable(context)) {
            // Without a network connection, the request is skipped and no countdown restarts, so
            // the order waits for the next status change.
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        showMessage("当前司机已拒单,正在重新查找司机并下单");
        RequestParams params = new RequestParams(this);

        // The request names the order and the driver it is being offered to; the app name and
        // company identify the caller to the server.
        params.addFormDataPart("c_id", user_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("cardriver_id", driver_id);
        params.addFormDataPart("appname", "示例出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.getPTCheck_order_status(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(Tag, "取消订单>>" + obj.toString());
                    if (obj.getString("result").equals("1")) {
                        recLen = 35;//重新等待接单
                        if (mHandler != null) {// unless the screen closed meanwhile
                            mHandler.removeCallbacks(timetunnable);
                            mHandler.post(timetunnable);
                        }
                    } else {
                        showMessage("取消订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr) + "请联系客服");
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

    /**
     * 取消呼叫中订单
     */
    private void getCancel_order() {
        // Without a network connection, the order is not cancelled and the screen stays open;
        // callers that call finishact right after this still close it.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);

        params.addFormDataPart("c_id", user_id);
        params.addFormDataPart("car_order_id", order_id);
        params.addFormDataPart("appname", "示例出行");
        params.addFormDataPart("company", Constants.ComPany);
        // The loading indicator is shown in onStart and dismissed in onFinish, whether the post
        // succeeds or fails.
        HttpRequest.post(URLManager.getZCcancel_order(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(Tag, "取消订单>>" + obj.toString());
                    // Only result "1" closes the screen; any other result keeps the rider on it
                    // with a failure message.
                    if (obj.getString("result").equals("1")) {
                        finishact();
                    } else {
                        showMessage("取消订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr) + "请联系客服");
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
