/*
 * Drives the screen a rider sees while a ride order is matched and carried out, using the order's
 * fields on Wilddog and the AMap location client. onCreate reads the order id and builds the map.
 * Setting the map's location source makes it call activate, which starts fixes every 10 s. The
 * first good fix attaches listeners to the order's status, reject_driver_id, driver_charge,
 * distance and waiting_time fields. The status listener switches the panel and runs a 35-tick
 * countdown on mHandler; when it expires, getDrivers searches nearby online drivers and offers the
 * order to the first one not rejected. closelistener detaches everything before the screen closes.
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
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.client.qilin.R;
import com.client.qilin.entity.DriverOrderInfo;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;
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
 * 等待司机接单
 *
 */
public class WaitingDriverActivity extends BaseActivity implements OnClickListener, LocationSource, AMapLocationListener {
    private String Tag = "WaitingDriverActivity";
    private String user_id = "";
    private String order_id = "";
    /**
     * Filled from the order's driver_id by driveridlistener, querydrivermess and the status 7/8
     * branch, and handed to the payment screen.
     */
    private String driver_id = "";
    /**
     * Loaded in onCreate and played on the range image only while the status is "1".
     */
    private Animation scale = null;
    /**
     * Holds the order's reject_driver_id value. getDriverList checks candidates against its
     * comma-separated ids.
     */
    private String reject_driver_id = "";
    private LinearLayout wd_driver_messll;
    private RoundedImageView wd_head;
    private ImageView wd_driver_start;
    private TextView wd_toptitle, wd_driver_name, wd_jl, wd_canceldriving;
    /**
     * Driver phone taken from the order record; the call button treats "" or the text "null" as no
     * driver assigned yet.
     */
    private String phone = "";
    /**
     * The rider's last successful fix, 0 until the first one; it centres the driver search, the
     * distance to the driver and every overlay marker.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Driver position from the busy-location array; a 0 in either coordinate means no usable
     * position.
     */
    private double driver_latitude = 0;
    private double driver_longitude = 0;
    /**
     * Non-null only while a search started by getDrivers is running; onGeoQueryReady clears it.
     */
    private GeoQuery geoQueryonline = null;
    /**
     * Each reference is returned when a listener is registered and kept so closelistener can
     * detach the matching listener; null means nothing is registered.
     */
    private Wilddog statuswilddog = null, rejectwilddog = null, driverchargewilddog = null, distancewilddog = null, waitingtimewilddog = null, driver_idwilddog = null, busydriverwilddog = null;
    private ImageView wd_animation_range;

    /**
     * Reacts to every value of the order's status field. The value is also stored in status, which
     * busydriverloclistener and onLocationChanged read.
     */
    private ValueEventListener statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                status = dataSnapshot.getValue(String.class);
                LogUtil.showDLog(Tag, "status>>>>" + status);
                if (status.equals("1")) {//准备抢单
                    wd_driver_messll.setVisibility(View.GONE);
                    wd_animation_range.setVisibility(View.VISIBLE);
                    wd_animation_range.startAnimation(scale);
                    // The countdown restarts from the full 35 s, replacing any tick still queued.
                    recLen = 35;//35秒一个循环

                    // Removing before posting keeps a single countdown chain; two chains would
                    // both decrement the shared recLen and the search would start about twice as
                    // early.
                    mHandler.removeCallbacks(timetunnable);
                    mHandler.post(timetunnable);
                } else if (status.equals("2")) {//已抢单
                    wd_driver_messll.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(timetunnable);
                    wd_animation_range.clearAnimation();
                    wd_animation_range.setVisibility(View.GONE);
                    wd_toptitle.setText("等待司机");

                    // Re-reads the order and driver records so the panel shows the driver who took
                    // the order.
                    querydrivermess();

                    // The reference doubles as a flag, so repeated status changes register the
                    // driver_id listener only once.
                    if (driver_idwilddog == null) {
                        driver_idwilddog = WilddogController.addOrdervaluelistener(order_id, "driver_id", driveridlistener);
                    }
                } else if (status.equals("3")) {//取消订单
                    wd_driver_messll.setVisibility(View.GONE);
                    // The dialog has a single button, which detaches all listeners and closes the
                    // screen.
                    Futile.dialogdefault(context, "温馨提示", "对不起，您的订单已经被司机取消", "确定", "", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finishact();
                        }
                    }, null);
                } else if (status.equals("5")) {//司机到达
                    wd_driver_messll.setVisibility(View.VISIBLE);
                    querydrivermess();
                    mHandler.removeCallbacks(timetunnable);

                    wd_toptitle.setText("司机到达");
                    if (driver_idwilddog == null) {
                        driver_idwilddog = WilddogController.addOrdervaluelistener(order_id, "driver_id", driveridlistener);
                    }
                    // Draws the waiting-time bubble at the rider's position.
                    initOverlay(2);
                } else if (status.equals("6")) {//行驶中
                    wd_driver_messll.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(timetunnable);

                    // The cancel button is hidden once the trip is under way and stays hidden.
                    wd_canceldriving.setVisibility(View.GONE);
                    wd_toptitle.setText("行驶中");
                    querydrivermess();

                    if (driver_idwilddog == null) {
                        driver_idwilddog = WilddogController.addOrdervaluelistener(order_id, "driver_id", driveridlistener);
                    }
                } else if (status.equals("7") || status.equals("8")) {//结束行程 跳到支付页面
                    wd_driver_messll.setVisibility(View.GONE);

                    // Reads the order's driver_id through a separate listener. Only when a
                    // non-null id arrives does it stop location, open the payment screen with the
                    // order and driver ids, and close this screen; otherwise the screen stays as
                    // it is.
                    WilddogController.queryOrdervaluelistener(order_id, "driver_id", new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                driver_id = dataSnapshot.getValue().toString();
                                mlocationClient.stopLocation();
                                ActivityJumpControl.getInstance(activity).gotoOnlinePayDJActivity(order_id, driver_id);//跳到正常支付页面
                                finishact();
                            }
                        }

                        @Override
                        public void onCancelled(WilddogError wilddogError) {

                        }
                    });
                } else if (status.equals("0")) {//指定时间内没有抢单
                    // Stops the countdown, then offers to dial the support number. Both buttons
                    // close the screen.
                    wd_driver_messll.setVisibility(View.GONE);
                    mHandler.removeCallbacks(timetunnable);
                    Futile.dialogdefault(context, "温馨提示", "暂无空闲司机接单,请稍后再试。\n 如需服务请拨打" + Constants.DJ_kefuphone, "拨打", "取消", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                            intent.setData(data);
                            startActivity(intent);
                            finishact();
                        }
                    }, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finishact();
                        }
                    });
                }
            }
        }

        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };
    /**
     * False until the first successful fix. It gates the one-time zoom and the registration of the
     * order listeners, so these are attached once, after a position is known.
     */
    private boolean initStatus = false;
    private ValueEventListener driveridlistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                // A new driver id switches the location tracking to that driver.
                driver_id = dataSnapshot.getValue(String.class);
                // The location listener follows whichever driver id arrived last; the previous
                // driver's is detached first.
                if (busydriverwilddog != null) {
                    busydriverwilddog.removeEventListener(busydriverloclistener);
                }
                busydriverwilddog = WilddogController.queryDriverBusyloc(driver_id, busydriverloclistener);
            }
        }

        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };
    /**
     * The snapshot value is turned back into JSON text by fastjson and read as an array whose
     * index 0 is latitude and index 1 is longitude.
     */
    private ValueEventListener busydriverloclistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String locstr = JSON.toJSONString(dataSnapshot.getValue());
                try {
                    JSONArray locobj = new JSONArray(locstr);
                    driver_latitude = locobj.getDouble(0);
                    driver_longitude = locobj.getDouble(1);
                    LogUtil.showDLog(Tag, "cardriver_latitude>>" + driver_latitude);
                    LogUtil.showDLog(Tag, "cardriver_longitude>>" + driver_longitude);
                    // Only while the status is "2" and both coordinates are non-zero. The result
                    // of AMapUtil.getDaistance is divided by 1000.0 and passed as text to
                    // Futile.getbignum with 2; for example, 2345 becomes "2.345" before that call.
                    // The result is then shown in bubble 3.
                    if (driver_latitude != 0 && driver_longitude != 0 && status.equals("2")) {//已抢单

                        between_distance = Futile.getbignum("" + AMapUtil.getDaistance(latitude, longitude, driver_latitude, driver_longitude) / 1000.0, 2);
                        initOverlay(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };

    /**
     * Besides storing the rejected ids, it sets recLen back to 35, which lengthens a countdown
     * that is already running. It does not post a new tick.
     */
    private ValueEventListener reject_driver_idListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            LogUtil.showELog(Tag, "reject_driver_id" + dataSnapshot.getValue());
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                reject_driver_id = dataSnapshot.getValue(String.class);
                LogUtil.showELog(Tag, "reject_driver_id" + reject_driver_id);
                recLen = 35;
            }
        }

        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };

    private String driver_charge = "";
    private String waiting_time = "";
    /**
     * Shown in bubble 3 until the first driver distance has been computed.
     */
    private String between_distance = "00000";
    /**
     * distance and driver_charge are shown together in bubble 1, so either listener redraws it
     * with the latest value of both.
     */
    private String distance = "0";

    private ValueEventListener driverchargelistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                driver_charge = dataSnapshot.getValue(String.class);
                // A value of "0" leaves the map as it is.
                if (!driver_charge.equals("0")) {
                    initOverlay(1);
                }
            }
        }

        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };
    private ValueEventListener distancelistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                distance = dataSnapshot.getValue(String.class);
                if (!distance.equals("0")) {
                    initOverlay(1);
                }
            }
        }

        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };
    private ValueEventListener waitingtimelistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                waiting_time = dataSnapshot.getValue(String.class);
                // waiting_time is read as whole seconds when bubble 2 is built.
                if (!waiting_time.equals("0")) {
                    initOverlay(2);
                }
            }
        }

        @Override
        public void onCancelled(WilddogError wilddogError) {

        }
    };
    /**
     * Empty until the first status value arrives, so every status check before then is false.
     */
    private String status = "";
    /**
     * Marker of the last bubble drawn; the next initOverlay clears it along with everything else.
     */
    private Marker startmarker = null;
    /**
     * True from the first onResume until onDestroy. A search that finishes after the screen has
     * been destroyed therefore sends no new order request.
     */
    private boolean atwaitingact = false;
    /**
     * Drivers returned by the current search, keyed by driver id. getDrivers empties it before
     * each search.
     */
    private Map<String, GeoLocation> driversmap = new HashMap<>();
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(String key, GeoLocation geoLocation) {
            LogUtil.showDLog(Tag, "所有online表查询到司机>>" + key);
            // The key "0" is never treated as a driver.
            if (!key.equals("0")) {
                driversmap.put(key, geoLocation);
            }
        }

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(Tag, "司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                driversmap.remove(key);
            }
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {

        }

        // Detaching here makes each search a one-shot snapshot; drivers who enter after the first
        // results have loaded are ignored.
        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(Tag, "查询完毕");
            if (geoQueryonline != null) {
                geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
                geoQueryonline = null;
            }
            //sortByValue操作
            driversmap = AMapUtil.sortByValue(driversmap, latitude, longitude);

            String newdriverid = getDriverList();
            LogUtil.showDLog(Tag, "newdriverid>>>" + newdriverid);
            // No acceptable driver. Either button cancels the order on the server and closes the
            // screen; the dial button also opens the dialer first.
            if (newdriverid.equals("")) {
                Futile.dialogdefault(context, "温馨提示", "暂无空闲司机接单,请稍后再试。\n 如需服务请拨打" + Constants.DJ_kefuphone, "拨打", "取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);

                        Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);

                        intent.setData(data);

                        startActivity(intent);
                        getCancel_order();
                        finishact();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getCancel_order();
                        finishact();
                    }
                });

                showMessage("附近没有的空闲司机....");
            } else {//找到可以抢单的司机
                // In this branch no countdown is running; getCheck_order_status restarts it only
                // on a "pass" reply.
                if (atwaitingact) {
                    getCheck_order_status(newdriverid);
                }
            }
        }

        @Override
        public void onGeoQueryError(WilddogError wilddogError) {
            LogUtil.showELog(Tag, wilddogError.getMessage());
        }
    };
    /**
     * Callback given by the map in activate; fixes are forwarded to it only while it is set, and
     * deactivate clears it.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMap aMap;
    private MapView mapView;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with ActivityJumpControl before anything else runs.
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.waitingdriver_activity);
        user_id = Futile.getValue(context, "customer_id");
        // Every Wilddog path and server request on this screen uses this order id.
        order_id = getIntent().getStringExtra("order_id");
        scale = AnimationUtils.loadAnimation(this, R.anim.scale);
        // Builds the map, which leads to activate and the location fixes that start the order
        // listeners.
        findview(savedInstanceState);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wd_back:
                finishact();
                break;
            // Confirming calls getCancel_order, which closes the screen only when the server
            // returns result "1".
            case R.id.wd_canceldriving:
                Futile.dialogdefault(context, "温馨提示", "确认取消代驾吗？", "确定", "取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getCancel_order();

                    }
                }, null);

                break;
            case R.id.wd_call_phone:
                if (phone.equals("") || phone.equals("null")) {
                    showMessage("正在等待司机接单，请耐心等待！");
                } else {
                    Futile.dialogdefault(context, "司机电话", "" + phone, "确定", "取消", new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(Intent.ACTION_DIAL);

                            Uri data = Uri.parse("tel:" + phone);

                            intent.setData(data);

                            startActivity(intent);
                        }
                    }, null);
                }
                break;
        }
    }

    /**
     * Detaching before finish stops the listeners and the countdown from touching a closing
     * screen. onDestroy calls closelistener again; by then every reference is null, so nothing is
     * detached twice.
     */
    private void finishact() {
        closelistener();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // Opens the gate in onGeoQueryReady that sends a new order request.
        atwaitingact = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Stops location fixes through deactivate before the map view is destroyed and released.
        super.onDestroy();
        atwaitingact = false;
        closelistener();
        deactivate();
        mapView.onDestroy();
        mapView = null;
    }

    private void findview(Bundle savedInstanceState) {
        findViewById(R.id.wd_back).setOnClickListener(this);
        wd_canceldriving = (TextView) findViewById(R.id.wd_canceldriving);
        wd_canceldriving.setOnClickListener(this);
        wd_driver_messll = (LinearLayout) findViewById(R.id.wd_driver_messll);
        findViewById(R.id.wd_call_phone).setOnClickListener(this);

        wd_head = (RoundedImageView) findViewById(R.id.wd_head);
        wd_driver_start = (ImageView) findViewById(R.id.wd_driver_start);
        wd_toptitle = (TextView) findViewById(R.id.wd_toptitle);
        wd_driver_name = (TextView) findViewById(R.id.wd_driver_name);
        wd_jl = (TextView) findViewById(R.id.wd_jl);
        wd_animation_range = (ImageView) findViewById(R.id.wd_animation_range);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.mapView);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        // The map is configured only the first time it is fetched.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // With this activity as location source, turning on the location layer below makes the map
        // call activate.
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);//禁止设置倾斜手势
        uiSettings.setRotateGesturesEnabled(false);//禁止设置旋转
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * Called when the countdown reaches 0. It drops any previous search and empties driversmap so
     * no driver from an earlier search is reused. It then searches within Constants.search_radius
     * around the rider's last fix, with results arriving in onlinedriverListener.
     */
    private void getDrivers() {
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
        driversmap.clear();
        geoQueryonline = WilddogController.queryOnlineDrivers(latitude, longitude, Constants.search_radius, onlinedriverListener);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                if (status.equals("6")) {
                    initOverlay(1);
                }
                // Runs once, on the first good fix, so the order listeners start with a known
                // position.
                if (!initStatus) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14.0F));// 设定地图的缩放级别
                    initStatus = true;
                    statuswilddog = WilddogController.addOrdervaluelistener(order_id, "status", statusListener);
                    rejectwilddog = WilddogController.addOrdervaluelistener(order_id, "reject_driver_id", reject_driver_idListener);
                    driverchargewilddog = WilddogController.addOrdervaluelistener(order_id, "driver_charge", driverchargelistener);
                    distancewilddog = WilddogController.addOrdervaluelistener(order_id, "distance", distancelistener);
                    waitingtimewilddog = WilddogController.addOrdervaluelistener(order_id, "waiting_time", waitingtimelistener);
                }
            } else {
                // A failed fix is only logged; the stored position keeps its previous value.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtil.showELog("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created only once; a later call just replaces the map callback.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
//设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a fix every 10000 ms, that is 10 s.
            mLocationOption.setInterval(10000);
//设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Cleared so that a later activate builds a new client.
        mlocationClient = null;
    }

    /**
     * Two-step read. The order record gives the driver's phone and id, and that id selects the
     * driver record for portrait, name, experience and stars. It runs on each status 2, 5 or 6
     * change, so the panel follows the assigned driver.
     */
    private void querydrivermess() {
        WilddogController.queryOrderlistener(order_id, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {//查询司机信息
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {//房间司机信息
                    String ordstr = JSON.toJSONString(dataSnapshot.getValue());
                    DriverOrderInfo orderinfo = JSON.parseObject(ordstr, DriverOrderInfo.class);
                    phone = orderinfo.getDriver_phone();
                    driver_id = orderinfo.getDriver_id();

                    WilddogController.queryDriver(driver_id, new ValueEventListener() {//司机具体信息
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String ordstr = JSON.toJSONString(dataSnapshot.getValue());

                            DriversInfo driversInfo = JSON.parseObject(ordstr, DriversInfo.class);
                            // A driver without a record leaves the panel as it is.
                            if (driversInfo == null) {
                                return;
                            }
                            String head = driversInfo.getDriver_portrait_url();
                            String drivername = driversInfo.getName();
                            String experience = driversInfo.getExperience();
                            String stars = driversInfo.getStars();
                            // An empty portrait URL skips Picasso and keeps the current image.
                            if (!head.equals("")) {
                                Picasso.with(context).load(head).into(wd_head);
                            }
                            wd_driver_name.setText(drivername);
                            wd_jl.setText("驾龄" + experience + "年");
                            ViewUtils.getXingji(wd_driver_start, stars);

                        }

                        @Override
                        public void onCancelled(WilddogError wilddogError) {

                        }
                    });

                }
            }

            @Override
            public void onCancelled(WilddogError wilddogError) {

            }
        });
    }

    /**
     * 初始化Overlay。
     */
    public void initOverlay(int i) {
        if (aMap != null) {
            aMap.clear();
            switch (i) {
                case 1:
                    View view = createDriverWindow(1);
                    LatLng ll = new LatLng(latitude, longitude);
                    startmarker = aMap.addMarker(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(view)));
                    moveToCenter(ll);
                    break;
                case 2:
                    view = createDriverWindow(2);
                    ll = new LatLng(latitude, longitude);
                    startmarker = aMap.addMarker(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(view)));
                    moveToCenter(ll);
                    break;
                case 3:

                    view = createDriverWindow(3);
                    ll = new LatLng(latitude, longitude);
                    startmarker = aMap.addMarker(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(view)));
                    moveToCenter(ll);
                    break;
            }
        }
    }

    /**
     * 移动到地图中心
     *
     * @param latLng
     */
    private void moveToCenter(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
    }

    /**
     * Inflates the view used as a marker icon: 1 for distance and fare, 2 for waiting time, 3 for
     * distance to the driver. Any other value returns null.
     */
    public View createDriverWindow(int i) {
        View viewCache = null;
        switch (i) {
            case 1://公里数和金额显示框
                viewCache = activity.getLayoutInflater().inflate(R.layout.map_overlay2, null);
                TextView tv_driving_kilometer = (TextView) viewCache.findViewById(R.id.o5_driving_kilometer);
                TextView tv_amount = (TextView) viewCache.findViewById(R.id.o5_driving_amount);
                tv_driving_kilometer.setText(distance);
                tv_amount.setText(driver_charge);
                break;
            case 2://等候时间显示框
                viewCache = activity.getLayoutInflater().inflate(R.layout.map_overlay3, null);
                TextView tv_waiting_time = (TextView) viewCache.findViewById(R.id.o3_waiting_time);
                // Integer division turns seconds into whole minutes: "150" gives 2, "59" gives 0,
                // and "" gives 0.
                int wtime = waiting_time.equals("") ? 0 : Integer.parseInt(waiting_time) / 60;
                tv_waiting_time.setText(wtime + "");
                break;
            case 3://等待司机时还有多远
                viewCache = activity.getLayoutInflater().inflate(R.layout.map_overlay4, null);
                TextView tv_between_distance = (TextView) viewCache.findViewById(R.id.o4_between_distance);
                tv_between_distance.setText(between_distance);
                break;
        }

        return viewCache;
    }

    /**
     * Returns the first id in driversmap's iteration order that is not in reject_driver_id, or ""
     * when every found driver has rejected or none was found.
     */
    private String getDriverList() {
        Iterator iter = driversmap.keySet().iterator();
        while (iter.hasNext()) {
            String driver_id = (String) iter.next();

            // reject_driver_id is a comma-separated list of ids. A driver is skipped only when
            // its whole id is in it, so with reject_driver_id "312" the id "12" is still asked.
            if (!Arrays.asList(reject_driver_id.split(",")).contains(driver_id)) {
                return driver_id;
            }
        }
        // The empty string is how onGeoQueryReady detects that no driver is available.
        return "";

    }


    /**
     * Stops the countdown and detaches each listener from the reference it was registered on. It
     * then nulls both the references and the listeners, so every listener is removed at most once.
     * Because mHandler becomes null, a late server reply in getCheck_order_status checks for it
     * before restarting the countdown.
     */
    private void closelistener() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timetunnable);
        }
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
        }

        if (statuswilddog != null) {
            statuswilddog.removeEventListener(statusListener);
        }
        if (rejectwilddog != null) {
            rejectwilddog.removeEventListener(reject_driver_idListener);
        }

        if (driver_idwilddog != null) {
            driver_idwilddog.removeEventListener(driveridlistener);
        }
        if (busydriverwilddog != null) {
            busydriverwilddog.removeEventListener(busydriverloclistener);
        }
        if (driverchargewilddog != null) {
            driverchargewilddog.removeEventListener(driverchargelistener);
        }
        if (distancewilddog != null) {
            distancewilddog.removeEventListener(distancelistener);
        }
        if (waitingtimewilddog != null) {
            waitingtimewilddog.removeEventListener(waitingtimelistener);
        }

        distancewilddog = null;
        distancelistener = null;
        driverchargewilddog = null;
        driverchargelistener = null;
        waitingtimewilddog = null;
        waitingtimelistener = null;
        busydriverwilddog = null;
        busydriverloclistener = null;
        driver_idwilddog = null;
        driveridlistener = null;
        rejectwilddog = null;
        reject_driver_idListener = null;
        statuswilddog = null;
        statusListener = null;
        geoQueryonline = null;
        onlinedriverListener = null;
        mHandler = null;
        timetunnable = null;
    }

    /**
     * 司机拒单后向新司机重新下单
     */
    private void getCheck_order_status(String driver_id) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            showMessage("当前司机已拒单,正在重新查找司机并下单");
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("appname", "示例出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getCheck_order_status(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "司机拒单后重新下单>>" + obj.toString());
                        // The screen has already released its listeners and handler, so the reply
                        // is ignored.
                        if (mHandler == null) {
                            return;
                        }
                        if (obj.getString("result").equals("pass")) {
                            recLen = 35;//35秒一个循环
                            mHandler.removeCallbacks(timetunnable);
                            mHandler.post(timetunnable);
                        } else {
                            mHandler.removeCallbacks(timetunnable);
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
                }
            });
        }
    }

    /**
     * 取消订单接口
     */
    private void getCancel_order() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "示例出行");
            params.addFormDataPart("company", Constants.ComPany);
            //访问网络
            HttpRequest.post(URLManager.getCancel_order(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "取消订单>>" + obj.toString());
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

    //查询司机是否拒单
    private int recLen = 35; //重新发送订单时间
    private Handler mHandler = new Handler();
    /**
     * Each run either decrements and posts itself again 1000 ms later, or, at 0, starts a driver
     * search and stops posting. Starting from 35, the 36th run, about 35 s later, calls
     * getDrivers. The chain restarts only when status "1" arrives or a new order request passes.
     */
    private Runnable timetunnable = new Runnable() {
        @Override
        public void run() {
            if (recLen == 0) {//35秒后还是等待状态
                getDrivers();
            } else {
                recLen--;
                mHandler.postDelayed(timetunnable, 1000); // 1秒

            }
        }
    };
}
