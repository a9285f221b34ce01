/*
 * Android map screen for ordering a driver: it finds the user's position, lists online drivers
 * near a pickup point, estimates trip distance and fee, and posts the order. A one-shot AMap
 * location fix sets the pickup point, which starts a Wilddog geo query; each driver key that
 * enters is looked up, stored in driversmap and homeListlist, sorted into sorthomeListlist and
 * redrawn as map markers. Picking a destination runs an async drive-route search whose distance,
 * combined with the city price table from getDjprice, fills the distance and subtotal fields. The
 * order button checks for unpaid orders, validates the form and sends the order with a driver
 * chosen from the sorted list.
 */
package com.client.qilin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.amap.api.services.route.WalkRouteResult;
import com.client.qilin.R;
import com.client.qilin.activity.ModifyContactActivity;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.entity.PriceDj;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.geomap.PointForDriver;
import com.client.qilin.geomap.SearchLocationActivity;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseFragment;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;
import com.client.qilin.tool.WilddogController;
import com.client.qilin.view.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.WilddogError;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, marker-click, location-source, location and route-search listener, so
 * AMap and the route SDK call back into this instance; all shared state below is read and written
 * from those callbacks.
 */
public class DaijiaFragment extends BaseFragment implements View.OnClickListener, LocationSource, AMap.OnMarkerClickListener, AMapLocationListener, RouteSearch.OnRouteSearchListener {
    private View contentView = null;
    private TextureMapView mapView;
    private AMap aMap;
    private String Tag = "DaijiaFragment";

    private TextView daijia_address;
    private TextView daijia_endaddress;
    private TextView dj_distance;
    private TextView dj_subtotal;
    private TextView daijia_drivernum;
    private TextView daijia_myphone;
    private TextView daijia_now_dd;

    /**
     * Empty string means no logged-in customer; onClick and onMarkerClick send such users to login
     * instead of acting.
     */
    private String user_id = "";
    private String loginphone = "";
    /**
     * Filled only from the contact picker result (request code 2); the order itself reads the
     * phone from daijia_myphone.
     */
    private String contact_number = "";//下单时填写的接单电话
    /**
     * Destination coordinates; 0 means no destination has been chosen yet, which makes
     * getRouteDistance do nothing.
     */
    private double endlatitude = 0;
    private double endlongitude = 0;
    private ImageView dj_location;
    /**
     * Holds the driver-count dialog so the onClick branches for its four buttons can dismiss it.
     */
    private AlertDialog dialog;

    //定位坐标
    private AMapLocation location = null;
    /**
     * Current pickup point, set by a location fix or by the pickup search result, and used for
     * sorting, ordering and routing.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Centre of the running driver query; getDrivers compares it with the pickup point to decide
     * whether to re-query, and onDestroyView resets it to 0 to force one.
     */
    private double lastlat = 0;
    private double lastlong = 0;

    //定位地址名
    private String address = "";
    /**
     * Destination name from the search screen; sent with the order only when a price table is
     * loaded.
     */
    private String endaddress = "";

    //司机表
    private NearDriver NearOnlineDriver;
    /**
     * The live online-driver query; null when none is running, which closelistener guarantees
     * after it detaches the listener.
     */
    private GeoQuery geoQueryonline = null;
    /**
     * Driver records keyed by geo-query key, so onKeyExited, which only receives the key, can find
     * the record to remove.
     */
    private Map<String, DriversInfo> driversmap = new HashMap<>();

    //查询online表周边的司机
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Keys named "0" are skipped here and in onKeyExited, so they never become drivers.
            LogUtil.showDLog(Tag, "online表半径" + Constants.search_radius + "查询到代驾司机>>" + key);
            if (!key.equals("0")) {
                // The position comes from the geo query, but the driver's details must be read
                // separately; the record arrives asynchronously, after the key has entered.
                WilddogController.queryDriver(key, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The snapshot value is turned into JSON text and parsed back, mapping the
                        // generic value onto DriversInfo fields.
                        String dristr = JSON.toJSONString(snapshot.getValue());
                        DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                        // A driver online without a record is not listed.
                        if (drivers == null) {
                            return;
                        }
                        // Coordinates are stored as strings because getdriverlist later parses
                        // them with Double.parseDouble.
                        drivers.setLatitude("" + geoLocation.latitude);
                        drivers.setLongitude("" + geoLocation.longitude);
                        // hasdriver keeps homeListlist free of duplicate ids: a driver whose
                        // record is read again is updated in the map but not appended twice.
                        driversmap.put(key, drivers);
                        int onpes = hasdriver(drivers);
                        if (onpes == -1) {
                            homeListlist.add(drivers);
                        }
                        // The sorted list is rebuilt on every arrival, so marker drawing and
                        // driver choice always see the latest set.
                        sorthomeListlist = AMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
                        addmapmark();
                    }

                    @Override
                    public void onCancelled(WilddogError wilddogError) {

                    }
                });
            }
        }

        @Override
        public void onKeyExited(String key) {
            // Removal goes through driversmap because only the key is known here; a key with no
            // stored record just clears the map entry.
            LogUtil.showDLog(Tag, "半径" + Constants.search_radius + "代驾司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                DriversInfo drivers = driversmap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    removedate(drivers);
                }
                // Markers are redrawn even when nothing was removed from the lists, which leaves
                // the map unchanged in that case.
                driversmap.remove(key);
                addmapmark();
            }
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {

        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(Tag, "半径" + Constants.search_radius + "代驾司机查询完毕");
        }

        @Override
        public void onGeoQueryError(WilddogError wilddogError) {
            LogUtil.showELog(Tag, wilddogError.getMessage());
        }
    };
    /**
     * Unsorted master list of nearby drivers; sorthomeListlist is derived from it against the
     * pickup point and is what markers and ordering use.
     */
    private ArrayList<DriversInfo> homeListlist = new ArrayList<>();
    private List<DriversInfo> sorthomeListlist = new ArrayList<>();

    //私有变量
    private boolean initStatus = false;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged drops fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and the RouteSearch are built once and reused. onDestroyView detaches
        // the view and its driver query so both can be taken up again here.
        if (contentView == null) {
            // The route search is created with the view, so it exists before any pickup or
            // destination result can call getRouteDistance.
            contentView = inflater.inflate(R.layout.fragment_daijia, container, false);
            mRouteSearch = new RouteSearch(context);
            mRouteSearch.setRouteSearchListener(this);
            initView(contentView, savedInstanceState);
        } else {
            // A returning view only restarts the driver query, since onDestroyView closed it and
            // zeroed lastlat and lastlong.
            getDrivers();
        }
        return contentView != null ? contentView : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every click except the locate button needs a logged-in user; the dialog buttons are
        // included, though they only open after a logged-in click.
        if (user_id.equals("") && v.getId() != R.id.dj_location) {
            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
        } else {
            switch (v.getId()) {
                // The four dialog buttons write the count shown in daijia_drivernum, which the
                // order sends as "amount".
                case R.id.dialog_sjsl_1:
                    daijia_drivernum.setText("1");
                    dialog.dismiss();
                    break;
                case R.id.dialog_sjsl_2:
                    daijia_drivernum.setText("2");
                    dialog.dismiss();
                    break;
                case R.id.dialog_sjsl_3:
                    daijia_drivernum.setText("3");
                    dialog.dismiss();
                    break;
                case R.id.dialog_sjsl_4:
                    daijia_drivernum.setText("4");
                    dialog.dismiss();
                    break;

                // Request codes tie results to fields in onActivityResult: 1 is the pickup search,
                // 3 the destination search, 2 the contact number.
                case R.id.daijia_addressll:
                    Intent i = new Intent(activity, SearchLocationActivity.class);
                    startActivityForResult(i, 1);
                    break;
                case R.id.daijia_endaddresll:
                    Intent i2 = new Intent(activity, SearchLocationActivity.class);
                    startActivityForResult(i2, 3);
                    break;
                case R.id.daijia_drivernumll:
                    dialogsjsl();
                    break;
                case R.id.daijia_myphonell:
                    Intent i3 = new Intent(activity, ModifyContactActivity.class);
                    startActivityForResult(i3, 2);
                    break;
                case R.id.daijia_now_dd:
                    ActivityJumpControl.getInstance(activity).gotoDangqianDJOrdersActivity("0");
                    break;
                // Clearing initStatus makes the next successful fix also restart the driver query
                // and reload the price, not just move the map.
                case R.id.dj_location://显示定位当前地址
                    initStatus = false;
                    activate(mListener);
                    break;
                case R.id.daijia_xiadan:
                    // hasordertopay is set by getCurrentorders; while it is true the button only
                    // offers to open the current orders instead of ordering.
                    if (hasordertopay) {
                        Futile.dialogdefault(context,
                                "温馨提示",
                                "您有未支付的订单，现在支付吗？", "确定", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivityJumpControl.getInstance(activity).gotoDangqianDJOrdersActivity("0");
                                    }
                                }, null);
                    } else {
                        // This local address shadows the field, so the order carries whatever text
                        // the pickup view shows.
                        String phone = daijia_myphone.getText().toString().trim();
                        String address = daijia_address.getText().toString().trim();
                        String drivernum = daijia_drivernum.getText().toString().trim();
                        // The R.string.zhengzaidingwei text is what onLocationChanged shows when a
                        // fix has no POI name, so it counts as having no address.
                        if (address == null || address.equals("") || address.equals(context.getResources().getString(R.string.zhengzaidingwei))) {
                            showMessage("地址不能为空");
                        } else if (phone == null || phone.equals("")) {
                            showMessage("号码不能为空");
                        } else {
                            // "-1" is getdriverlist's result for an empty sorted list, meaning no
                            // driver is in range.
                            String driver_id = getdriverlist();
                            if (driver_id.equals("-1")) {
                                showMessage("附近没有司机");
                            } else {
                                getOrder_oneclick(driver_id, drivernum, phone, address);
                            }
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Click handlers are attached here once per inflated view; onCreateView calls this only on
     * first inflation.
     */
    private void initView(View v, Bundle savedInstanceState) {
        v.findViewById(R.id.daijia_addressll).setOnClickListener(this);
        v.findViewById(R.id.daijia_endaddresll).setOnClickListener(this);
        v.findViewById(R.id.daijia_drivernumll).setOnClickListener(this);
        v.findViewById(R.id.daijia_myphonell).setOnClickListener(this);
        v.findViewById(R.id.daijia_xiadan).setOnClickListener(this);
        daijia_address = (TextView) v.findViewById(R.id.daijia_address);
        daijia_endaddress = (TextView) v.findViewById(R.id.daijia_endaddress);
        dj_distance = (TextView) v.findViewById(R.id.dj_distance);
        dj_subtotal = (TextView) v.findViewById(R.id.dj_subtotal);
        daijia_drivernum = (TextView) v.findViewById(R.id.daijia_drivernum);
        daijia_myphone = (TextView) v.findViewById(R.id.daijia_myphone);
        daijia_now_dd = (TextView) v.findViewById(R.id.daijia_now_dd);
        daijia_now_dd.setOnClickListener(this);
        daijia_drivernum.setText("1");

        dj_location = (ImageView) v.findViewById(R.id.dj_location);
        dj_location.setOnClickListener(this);

        //获取地图控件引用
        mapView = (TextureMapView) contentView.findViewById(R.id.mapView);
        // TextureMapView needs the saved state on create, and the lifecycle forwarding in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        // The map is configured only once, even if initView were called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // With this fragment as location source, enabling the location layer below makes the map
        // call activate, which starts the first location fix.
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);// 禁止转动
        // Gestures and default buttons are disabled above; the custom dj_location button replaces
        // the location button.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view is given the same bundle so it can restore its own state in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.showDLog(Tag, "onResume>>>");
        mapView.onResume();
        // Login data is re-read on each resume, so logging in on another screen takes effect when
        // the user returns.
        user_id = Futile.getValue(context, "customer_id");
        loginphone = Futile.getValue(context, "loginphone");
        // The login phone fills the field only when it is blank, so a number chosen through the
        // contact picker is kept.
        if (daijia_myphone.getText().toString().trim().equals("")) {
            daijia_myphone.setText(loginphone);
        }
        // A location exists but the price table is missing, for example after a failed request:
        // locate again and retry the price for that fix's city.
        if (priceDj == null && location != null) {
            activate(mListener);
            getDjprice(location.getCity());
        }
        // Pending orders are refreshed on every resume, which also recomputes hasordertopay.
        if (!user_id.equals("")) {
            getCurrentorders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view pauses with the fragment; onResume restarts it.
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tear-down also stops the location client and detaches the driver query, so no callback
        // reaches this fragment afterwards.
        mapView.onDestroy();
        deactivate();
        closelistener();
        LogUtil.showDLog(Tag, "onDestroy>>>");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Cancelled searches leave every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    bundle = data.getExtras();
                    address = bundle.getString("title");
                    // Missing coordinates fall back to the current query centre; lastlat and
                    // lastlong are both 0 before the first query, which the zero check below then
                    // skips.
                    latitude = bundle.getDouble("lat", lastlat);
                    longitude = bundle.getDouble("lon", lastlong);
                    // A zero coordinate means no usable point, so the camera and pickup marker
                    // only move for a real position.
                    if (longitude != 0 && latitude != 0) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
                        addLocationMarker(longitude, latitude);
                    }
                    daijia_address.setText(address);
                    // Re-queries drivers only if the new pickup is more than 500 from the old
                    // query centre; nearer moves keep the current list.
                    getDrivers();
                    // Without a destination endlatitude is 0, so this does nothing until one is
                    // chosen.
                    getRouteDistance(latitude, longitude, endlatitude, endlongitude);
                    break;
                // The contact result changes only the phone field; it does not affect drivers or
                // the route.
                case 2:
                    contact_number = data.getStringExtra("contact_number");
                    daijia_myphone.setText(contact_number);
                    break;
                case 3:
                    endaddress = data.getStringExtra("title");
                    daijia_endaddress.setText(endaddress);
                    // Missing coordinates default to the pickup point; getRouteDistance then sees
                    // equal points and shows the current distance without searching.
                    endlatitude = data.getDoubleExtra("lat", latitude);
                    endlongitude = data.getDoubleExtra("lon", longitude);
                    getRouteDistance(latitude, longitude, endlatitude, endlongitude);
                    break;
            }
        }
    }

    /**
     * Only detaches the query; the driver lists are cleared by getDrivers before a new query
     * starts.
     */
    private void closelistener() {
        if (geoQueryonline != null) {//移调司机监听器
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            // Nulling the reference keeps a second call from removing the listener twice.
            geoQueryonline = null;
        }
    }

    /**
     * Runs after the first fix of a locate cycle: shows the pickup name and starts the driver
     * query for that point.
     */
    private void setbdmap() {
        daijia_address.setText(address);
        getDrivers();
    }

    /* 获取online表司机,
    * onKeyEntered中查询司机值，位置移动超过500米时才重新查询
    */
    private void getDrivers() {
        // Exact equality is checked first so an unchanged point skips the distance calculation.
        if (lastlat != latitude || lastlong != longitude) {
            // Example: with lastlat and lastlong at 0, as before the first query, any real pickup
            // point is far more than 500 away, so a query always starts.
            if (AMapUtil.getDaistance(lastlat, lastlong, latitude, longitude) > 500) {
                closelistener();
                driversmap.clear();
                homeListlist.clear();
                sorthomeListlist.clear();
                if (NearOnlineDriver != null) {
                    NearOnlineDriver.removeMarkers();
                }
                // The old query was closed and all lists and markers cleared above, so the new
                // query's onKeyEntered calls rebuild the set from nothing.
                geoQueryonline = WilddogController.queryOnlineDrivers(latitude, longitude, Constants.search_radius, onlinedriverListener);
                // The query centre is recorded only when a new query starts, so many small moves
                // can add up past 500 before the next re-query.
                lastlat = latitude;
                lastlong = longitude;
            }
        }
    }

    /**
     * Description  若表中含有这个司机，返回值为该司机在 homeListlist 的索引
     */
    private int hasdriver(DriversInfo messageitem) {
        // The loop does not stop at the first match, so with duplicate ids the last index wins;
        // onKeyEntered adds only when this returns -1, which prevents duplicates.
        int onpes = -1;
        for (int i = 0; i < homeListlist.size(); i++) {
            if (messageitem.getId().equals(homeListlist.get(i).getId())) {
                onpes = i;
            }
        }
        return onpes;
    }

    /**
     * 排序后选择一个皇冠用户，以及距离最近的司机
     */
    private String getdriverlist() {
        // Stays "-1" only when the sorted list is empty; otherwise some driver id is always
        // returned.
        String driverid = "-1";
        if (sorthomeListlist != null && sorthomeListlist.size() > 0) {
            for (int i = 0; i < sorthomeListlist.size(); i++) {
                DriversInfo driver = sorthomeListlist.get(i);
                // Only the first driver in sorted order that passes the crown test is taken; later
                // matches are skipped by this guard.
                if (driverid.equals("-1")) {//查找皇冠
                    float di = AMapUtil.getDaistance(latitude, longitude, Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude()));
                    // A driver passes when getIs_crown is "1" and the distance from the pickup is
                    // under 3000. Example: sorted drivers A (not crown) and B (crown, 1200 away)
                    // give B; if B were 3500 away, A is chosen by the fallback below.
                    if (driver.getIs_crown().equals("1") && di < 3000) {
                        driverid = driver.getId();
                    }
                }
            }
            // No crown driver qualified, so the first driver in sorted order is used.
            if (driverid.equals("-1")) {
                driverid = sorthomeListlist.get(0).getId();
            }
        }
        return driverid;
    }

    /**
     * Removes the driver by id from the master list and rebuilds the sorted list; a driver that is
     * not listed leaves both lists alone.
     */
    private void removedate(DriversInfo messageitem) {
        int hd = hasdriver(messageitem);
        if (hd != -1) {
            homeListlist.remove(hd);
            sorthomeListlist = AMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
        }
    }

    /**
     * The single pickup marker; addLocationMarker replaces it so only one is on the map.
     */
    private Marker marker;

    private void addLocationMarker(double lon, double lat) {
        // The previous pickup marker is removed before a new one is added.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.poi_marker_pressed)))
                .draggable(true));
    }

    /***************************地图定位方法**************************************/
    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, when mListener is null, are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Markers are redrawn from the current sorted list before the pickup point
                // changes; the driver list itself is only replaced when getDrivers re-queries.
                addmapmark();
                // The fix is kept for onResume's price retry and shared with the application
                // object.
                location = amapLocation;
                ((MyApplication) activity.getApplication()).setApplocation(amapLocation);
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // Without a POI name the address becomes the placeholder text, which onClick and
                // onMarkerClick then refuse as an address.
                if (location.getPoiName() != null) {
                    address = location.getPoiName();
                } else {
                    address = context.getResources().getString(R.string.zhengzaidingwei);
                }
                // Camera, pickup marker and address field only change for a non-zero fix.
                if (latitude != 0 && longitude != 0) {
                    addLocationMarker(amapLocation.getLongitude(), amapLocation.getLatitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14));
                    daijia_address.setText(address);
                }
                // initStatus limits the driver query and price request to the first fix after
                // start-up or after the locate button resets it.
                if (!initStatus) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    initStatus = true;
                    setbdmap();
                    // The price table is requested for the fix's city, passed as branch_name.
                    getDjprice(location.getCity());
                }
            } else {
                // Failed fixes are only logged; pickup, drivers and price keep their previous
                // values.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtil.showELog("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, including the locate button's call with the
        // current mListener.
        mListener = listener;
        // The client is built once; the option requests a single high-accuracy fix, so each
        // startLocation yields at most one onLocationChanged.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //只是定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        } else {
            // Later calls reuse the existing client and request another single fix.
            Log.i("------", "activate: " + "开始定位");
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes any fix still in flight be ignored by
        // onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the client makes the next activate build a new one, since the old one was
        // destroyed.
        mlocationClient = null;
    }
    /******************************地图定位方法完*****************************************/

    /**
     * 点击司机地图上的marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers with no title, the text "null" or an empty title are ignored; the pickup marker
        // from addLocationMarker sets no title.
        if (marker.getTitle() != null && !marker.getTitle().equals("null") && !marker.getTitle().equals("")) {
            // The title is parsed as DriversInfo JSON and passed on to the driver screen in its
            // toString form.
            DriversInfo driversInfo = JSON.parseObject(marker.getTitle(), DriversInfo.class);
            String drivermess = driversInfo.toString();
            // Anonymous users are sent to login before any checks on position or phone.
            if (user_id.equals("")) {
                ActivityJumpControl.getInstance(activity).gotoLoginActivity();
            } else {
                String phone = daijia_myphone.getText().toString().trim();
                // The driver screen needs a real pickup point and address: zero coordinates, an
                // empty address or the placeholder text all stop here.
                if (latitude == 0 || longitude == 0 || address.equals("") || address.equals(context.getResources().getString(R.string.zhengzaidingwei))) {
                    showMessage(context.getResources().getString(R.string.zzdwqsh));
                } else if (phone.equals("")) {
                    showMessage("请填写电话");
                } else {
                    // The trip estimate is passed along; distance is "0" and the fee is computed
                    // with the current priceDj when no route has been searched yet.
                    ActivityJumpControl.getInstance(activity).gotoDriverMessActivity(drivermess, latitude + "", longitude + "", address, phone, distance, ViewUtils.getDjDriverMonery(distance, priceDj) + "", endaddress, endlatitude + "", endlongitude + "");
                }
            }
        }
        // Returning true consumes the click, so the map does not apply its own default
        // marker-click handling.
        return true;
    }

    /**
     * 把所有司机表中的司机都加到地图上
     */
    private void addmapmark() {
        // Every redraw removes all old driver markers and rebuilds them from sorthomeListlist,
        // which may be empty.
        if (NearOnlineDriver != null) {
            NearOnlineDriver.removeMarkers();
        }
        NearOnlineDriver = new NearDriver(aMap, sorthomeListlist);
        NearOnlineDriver.addToMap();
    }


    //////////////////////////////算路/////////////////////////////////
    private RouteSearch mRouteSearch;
    /**
     * Trip length in kilometres as text, written by onDriveRouteSearched and shared with the fee
     * calculation and the order.
     */
    private String distance = "0";
    private LatLonPoint mStartPoint = null;//起点，
    private LatLonPoint mEndPoint = null;//终点，

    /**
     * 开始搜索路径规划方案
     */
    private void getRouteDistance(double startlat, double startlng, double endlat, double endlng) {
        // All four coordinates must be non-zero; a zero means the pickup or destination is
        // missing.
        if (startlat != 0 && startlng != 0 && endlat != 0 && endlng != 0) {
            // Identical points skip the search and show the last computed distance and its fee.
            if (startlat == endlat && startlng == endlng) {
                dj_distance.setText(distance);
                dj_subtotal.setText("" + ViewUtils.getDjDriverMonery(distance, priceDj));
            } else {
                // The points are kept in fields while the async search runs; its result arrives in
                // onDriveRouteSearched.
                mStartPoint = new LatLonPoint(startlat, startlng);
                mEndPoint = new LatLonPoint(endlat, endlng);
                LogUtil.showELog(Tag, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
                final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
                // Only the start and end points are set; drive mode 0 has no waypoints or avoid
                // areas.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }
        }
    }

    /**
     * 公交路线查询回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * 驾车路线查询结果回调函数，1000为成功，其余为错误码
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // 1000 is the success code; any other code shows the no-result message.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first path is used for the estimate.
                    final DrivePath drivePath = result.getPaths().get(0);
                    // The SDK distance is in metres: for example 12345 becomes "12.345" before
                    // Futile.getbignum reformats it with 1.
                    distance = (drivePath.getDistance() / 1000.0) + "";
                    try {
                        // If reformatting throws, distance falls back to "0", and the fee is
                        // computed for that value.
                        distance = Futile.getbignum(distance, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        distance = "0";
                    }
                    dj_distance.setText(distance);
                    dj_subtotal.setText("" + ViewUtils.getDjDriverMonery(distance, priceDj));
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
     * 步行路线查询结果回调函数
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    /**
     * 骑车路线查询结果的回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }


    /**
     * 下单并派给附近司机
     */
    private void getOrder_oneclick(final String driver_id, final String amount, final String phone, final String address) {
        // Without a network only a message is shown; no request is sent and the form is unchanged.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Cleared before posting; the next getCurrentorders call sets it again if an unpaid
            // order remains.
            hasordertopay = false;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("amount", amount);
            params.addFormDataPart("contactphoneno", phone);
            params.addFormDataPart("address", address);
            // Distance, estimated fee and destination are sent only when a price table is loaded,
            // since the fee depends on priceDj.
            if (priceDj != null) {
                params.addFormDataPart("prediction_distance", distance);
                params.addFormDataPart("prediction_driving_charge", ViewUtils.getDjDriverMonery(distance, priceDj) + "");
                params.addFormDataPart("end_address", endaddress);
                params.addFormDataPart("end_lat", endlatitude + "");
                params.addFormDataPart("end_lng", endlongitude + "");
            }
            // The order carries the fragment's pickup coordinates, while the address comes from
            // the text view via the caller.
            params.addFormDataPart("latitude", latitude + "");
            params.addFormDataPart("longitude", longitude + "");
            params.addFormDataPart("request", "orderalldriver");
            params.addFormDataPart("appname", "飞腾代驾跑腿");
            params.addFormDataPart("company", Constants.ComPany);
            // The loading indicator spans the request: onStart shows it and onFinish hides it on
            // both success and failure.
            HttpRequest.post(URLManager.getOrder_oneclick2(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "代驾下单>>" + obj.toString());
                        // Only a "pass" result carries order_id; any other result shows the
                        // server's msg text.
                        if (obj.getString("result").equals("pass")) {
                            String order_id = obj.getString("order_id");
                            showMessage("订单已下发 , 请耐心等待");
                            // A single-driver order opens the waiting screen for that order;
                            // larger counts open the current orders list instead.
                            if (amount.equals("1")) {
                                ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(order_id);
                            } else {
                                ActivityJumpControl.getInstance(activity).gotoDangqianDJOrdersActivity("1");
                            }
                        } else {
                            // A response that cannot be parsed, or lacks these keys, is only
                            // logged, so the user sees no message.
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    /**
     * The city's current price entry; null until loaded and after any failed or empty response,
     * which onResume treats as needing a retry.
     */
    private PriceDj priceDj = null;

    /**
     * 获得代驾的计费标准
     */
    private void getDjprice(String branch_name) {
        // No network leaves priceDj as it was and only shows a message.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            // The caller passes the city name of the location fix as the branch.
            params.addFormDataPart("branch_name", branch_name);
            params.addFormDataPart("appname", "飞腾代驾跑腿");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getdjprice(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "代驾价格表>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            JSONArray prices = obj.getJSONArray("prices");
                            if (prices.length() > 0) {
                                // Every entry is scanned; when more than one has is_current_price
                                // "1", the last one wins.
                                for (int i = 0; i < prices.length(); i++) {
                                    JSONObject pr = prices.getJSONObject(i);
                                    PriceDj pd = JSON.parseObject(pr.toString(), PriceDj.class);
                                    // The null check skips entries without the flag instead of
                                    // failing on them.
                                    if (pd.getIs_current_price()!=null&&pd.getIs_current_price().equals("1")) {
                                        priceDj = pd;
                                        LogUtil.showELog(Tag, "ss>>" + JSON.toJSONString(priceDj));
                                        // Before any route exists, the subtotal shows the entry's
                                        // price text directly.
                                        dj_subtotal.setText(priceDj.getPrice());
                                    }
                                }
                            } else {
                                // An empty table, a non-"pass" result or a parse error all leave
                                // priceDj null.
                                priceDj = null;
                            }
                        } else {
                            priceDj = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        priceDj = null;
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
     * 获取当前订单
     */
    private void getCurrentorders() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The banner is hidden and the unpaid flag cleared first, so a response with no
            // orders, a failed request or a parse error leaves both that way.
            daijia_now_dd.setVisibility(View.GONE);
            hasordertopay = false;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("appname", "飞腾代驾跑腿");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getCurrentorders(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取当前订单>>" + obj.toString());
                        // Only a "pass" result with at least one order makes the banner visible.
                        if (obj.getString("result").equals("pass")) {
                            JSONArray orders = obj.getJSONArray("order");
                            if (orders.length() > 0) {
                                daijia_now_dd.setVisibility(View.VISIBLE);
                                for (int i = 0; i < orders.length(); i++) {
                                    JSONObject oneorder = orders.getJSONObject(i);
                                    String pay_style = oneorder.getString("pay_style");
                                    String online_pay_status = oneorder.getString("online_pay_status");
                                    String orderstatus = oneorder.getString("status");
                                    // An order counts as unpaid when pay_style is "1",
                                    // online_pay_status is "0" and status is "8"; one such order
                                    // is enough to set the flag.
                                    if (pay_style.equals("1") && online_pay_status.equals("0") && orderstatus.equals("8")) {
                                        hasordertopay = true;
                                    }
                                }
                                String now_dd_str = "";
                                // One order shows that order's driver name, account and mobile;
                                // more orders show only the count.
                                if (orders.length() == 1) {
                                    JSONObject oneorder = orders.getJSONObject(0);
                                    now_dd_str = "您有1个当前订单：司机：" + oneorder.getString("name") + "   工号：" + oneorder.getString("account") + " 电话：" + oneorder.getString("mobile");
                                } else {
                                    now_dd_str = "您有" + orders.length() + "个订单未处理。";
                                }
                                // Tapping the banner opens the current orders list.
                                daijia_now_dd.setText(now_dd_str);
                                daijia_now_dd.requestFocus();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Set by getCurrentorders and cleared before each order post or order refresh; the order
     * button checks it.
     */
    private boolean hasordertopay = false;

    /**
     * A new dialog is built on each open and stored in the dialog field so onClick can dismiss it
     * after a choice.
     */
    private void dialogsjsl() {//司机数量
        dialog = new AlertDialog.Builder(context).create();// 创建对话框
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sijishuliang, null);
        dialog.setView(view);
        // The window is fetched after show, and the dialog is then moved to the bottom of the
        // screen.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        // The buttons route back to this fragment's onClick, which sets the count and dismisses
        // the dialog.
        view.findViewById(R.id.dialog_sjsl_1).setOnClickListener(this);
        view.findViewById(R.id.dialog_sjsl_2).setOnClickListener(this);
        view.findViewById(R.id.dialog_sjsl_3).setOnClickListener(this);
        view.findViewById(R.id.dialog_sjsl_4).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The kept contentView is detached from its old parent so onCreateView can return it
        // again; a view that still has a parent cannot be added to another one.
        if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
        // The driver query stops with the view; onCreateView's getDrivers call starts a new one
        // when the view returns.
        closelistener();
        // Forgotten with the query, so getDrivers starts a new one when the view comes back.
        lastlat = 0;
        lastlong = 0;
        super.onDestroyView();
    }

    /**
     * Draws one marker per driver from the list given at construction, using a custom view as each
     * marker's icon.
     */
    private class NearDriver extends PointForDriver {

        /**
         * Receives the sorted driver list from addmapmark; a new instance is built for every
         * redraw.
         */
        public NearDriver(AMap aMap, List<DriversInfo> mPois) {
            super(aMap, mPois);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int position) {
            // Each icon is built from the driver at the same position in the list, using
            // ViewUtils.createOverlayView.
            DriversInfo driver = mPois.get(position);
            View view = ViewUtils.createOverlayView(context, driver, false);
            RoundedImageView mapoverlay_head = (RoundedImageView) view.findViewById(R.id.mapoverlay_head);
            String head = driver.getDriver_portrait_url();
            // An empty portrait URL keeps the overlay's own head image; otherwise Picasso loads
            // the portrait into it, with placeholder and error images.
            if (!head.equals("")) {
                Picasso.with(context).load(head).placeholder(R.mipmap.ic_launcher).error(R.mipmap.avator_default).into(mapoverlay_head);
            }
            // The whole overlay view is turned into the marker's bitmap.
            return BitmapDescriptorFactory.fromView(view);
        }

    }
}
