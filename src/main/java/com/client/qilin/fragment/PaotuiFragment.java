/*
 * Runs the errand home screen: an AMap map centred on a one-shot location fix, markers for nearby
 * online knights found through a Wilddog geo query, buttons that open the errand order screens,
 * and a banner counting the user's unhandled orders. Each successful fix in onLocationChanged
 * updates latitude and longitude and calls getDrivers, which replaces the geo query once the
 * position has moved far enough. The query listener fills driversmap and homeListlist, rebuilds
 * the static sorthomeListlist and redraws the knight markers through addmapmark. The fragment
 * forwards its own lifecycle calls to the map view, and onDestroyView and onDestroy detach the
 * query listener.
 */
package com.client.qilin.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.client.qilin.R;
import com.client.qilin.entity.KnightsInfo;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.geomap.PointForKnight;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseFragment;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.WilddogController;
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
 * 跑腿
 */

public class PaotuiFragment extends BaseFragment implements View.OnClickListener, LocationSource, AMapLocationListener,AMap.OnMarkerClickListener{

    /**
     * Inflated once and reused on later onCreateView calls; onDestroyView detaches it from its old
     * parent so it can be attached again.
     */
    private View contentView = null;
    private String Tag = "PaotuiFragment";
    /**
     * Empty until onResume reads the stored customer_id; empty means no one is logged in, which
     * onClick and onResume both test.
     */
    private String user_id = "";

    private TextView pt_near_knight;
    private ImageView pt_location;
    private TextureMapView mapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last successful fix; it stays null until the first one arrives, and the order buttons refuse
     * to open while it is null.
     */
    private AMapLocation location = null;
    private double latitude = 0;//当前纬度
    private double longitude = 0;//当前经度

    /**
     * Position at which getDrivers last started a query; both values are reset to 0 in
     * onDestroyView.
     */
    private double lastlat = 0;
    private double lastlong = 0;
    private NearKnight NearOnlineDriver;
    private Marker marker;
    /**
     * Knights keyed by their geo query key, each holding the latest record read for that key.
     */
    private Map<String, KnightsInfo> driversmap = new HashMap<>();
    /**
     * Static, so it is shared by every instance and readable by getdriverlist without a fragment;
     * it holds the list AMapUtil.sortknightsByValue builds from homeListlist, and the markers are
     * drawn from it.
     */
    private static List<KnightsInfo> sorthomeListlist = new ArrayList<>();
    /**
     * Knights in arrival order, with one entry per id as checked by hasdriver.
     */
    private ArrayList<KnightsInfo> homeListlist = new ArrayList<>();
    /**
     * Current geo query, or null when none is listening.
     */
    private GeoQuery geoQueryonline = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_paotui, container, false);
            initView(contentView,savedInstanceState);
        }
        return contentView != null ? contentView : super.onCreateView(inflater, container,
                savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state and needs it passed on, like the other lifecycle calls
        // forwarded here.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * False until the first fix has set zoom 14; the locate button resets it so the next fix zooms
     * again.
     */
    private boolean initStatus = false;

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        LogUtil.showDLog(Tag, "onResume>>>");
        // Read on every resume, so a login or logout made elsewhere takes effect on return.
        user_id = Futile.getValue(context,"customer_id");
        if (!user_id.equals(""))getPtcurrent_orders();
        // Before the first fix, latitude, longitude, lastlat and lastlong are all 0, so this
        // returns without querying.
        getDrivers();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops and releases the location client, then detaches the geo query listener.
        deactivate();
        closelistener();
        LogUtil.showDLog(Tag, "onDestroy>>>");
    }

    @Override
    public void onClick(View v) {
        // Every control except the locate button needs a login; without one the user is sent to
        // the login screen instead.
        if (v.getId() != R.id.pt_location&&user_id.equals("")){
            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
        }else{
            switch (v.getId()) {
                // These three order screens open only after a fix has arrived; otherwise a
                // locating message is shown.
                case R.id.pt_bws:
                    if (location == null) showMessage("正在定位...");
                    else ActivityJumpControl.getInstance(activity).gotoPTBWSActivity();
                    break;
                case R.id.pt_bwm:
                    if (location == null) showMessage("正在定位...");
                    else ActivityJumpControl.getInstance(activity).gotoPTBWMActivity();
                    break;
                case R.id.pt_dpd:
                    if (location == null) showMessage("正在定位...");
                    else ActivityJumpControl.getInstance(activity).gotoPTDPDActivity();
                    break;
                case R.id.pt_bwb:
                    showMessage("敬请期待!!");
                    break;
                case R.id.pt_near_knight:
                    ActivityJumpControl.getInstance(activity).gotoDangqianPTOrdersActivity();
                    break;
                case R.id.pt_location:
                    // Clearing initStatus makes the next fix zoom again; activate restarts the
                    // one-shot client with the stored listener.
                    initStatus = false;
                    activate(mListener);
                    break;
            }
        }
    }

    private void initView(View v, Bundle savedInstanceState) {
        pt_near_knight = (TextView) v.findViewById(R.id.pt_near_knight);
        pt_near_knight.setOnClickListener(this);
        pt_location = (ImageView) v.findViewById(R.id.pt_location);
        pt_location.setOnClickListener(this);

        v.findViewById(R.id.pt_bws).setOnClickListener(this);
        v.findViewById(R.id.pt_bwm).setOnClickListener(this);
        v.findViewById(R.id.pt_dpd).setOnClickListener(this);
        v.findViewById(R.id.pt_bwb).setOnClickListener(this);


        // The map view's onCreate runs with the saved state before getMap is used.
        mapView = (TextureMapView) contentView.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);


        // aMap survives a repeated initView, so the map is configured only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }


    }

    @SuppressWarnings("ResourceType")
    private void setUpMap() {
        // Setting this fragment as the location source before enabling my-location makes AMap call
        // activate, which starts the first fix.
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();
        // The zoom, locate, tilt and rotate controls are turned off; the layout's pt_location
        // button takes the locate role.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        aMap.setOnMarkerClickListener(this);
    }


    private void getDrivers(){
        // Knights are queried again only after moving more than 500 by AMapUtil.getDaistance.
        // lastlat and lastlong start at 0,0, so the first fix nearly always triggers a query. The
        // old query's listener is removed and the old place's knights and markers are dropped
        // before the new query is created, and the new position is stored only after that.
        if ((lastlat!=latitude || lastlong !=longitude) && AMapUtil.getDaistance(lastlat,lastlong,latitude,longitude) > 500){
            closelistener();
            driversmap.clear();
            homeListlist.clear();
            sorthomeListlist.clear();
            if (NearOnlineDriver != null) NearOnlineDriver.removeMarkers();
            // The shared onlinedriverListener is passed, so closelistener can detach it from
            // whichever query is current.
            geoQueryonline = WilddogController.queryOnlineknights(latitude,longitude, Constants.search_radius,onlinedriverListener);
            lastlat =latitude;
            lastlong=longitude;
        }
    }


    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            LogUtil.showDLog(Tag,"online表半径"+Constants.search_radius+"查询到跑腿司机>>"+key);
            // Key 0 is skipped both on entry and on exit.
            if (!key.equals("0")){
                // Each entered key triggers a read of that knight's record; the snapshot value is
                // turned back into JSON text so fastjson can map it onto KnightsInfo.
                WilddogController.queryKnight(key, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String dristr = JSON.toJSONString(dataSnapshot.getValue());
                        // A missing record serialises as null and is dropped, so only knights with
                        // data get a marker.
                        if (dristr==null || dristr.equals("")||dristr.equals("null"))return;
                        LogUtil.showDLog(Tag,"dristr>>>>"+dristr);
                        KnightsInfo drivers  = JSON.parseObject(dristr,KnightsInfo.class);
                        // The position comes from the geo query and the id from its key, not from
                        // the stored record.
                        drivers.setLatitude(""+geoLocation.latitude);
                        drivers.setLongitude(""+geoLocation.longitude);
                        drivers.setId(key);
                        driversmap.put(key,drivers);
                        // driversmap always takes the new object, but homeListlist gains it only
                        // when no entry has that id, so a key read twice keeps its first list
                        // entry.
                        if (hasdriver(drivers) ==-1) {
                            homeListlist.add(drivers);
                        }
                        // Every arrival rebuilds the ordered list from the current position and
                        // redraws all markers.
                        sorthomeListlist = AMapUtil.sortknightsByValue(homeListlist,latitude,longitude);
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
            LogUtil.showDLog(Tag,"半径"+Constants.search_radius+"跑腿司机>>"+key+"退出了>>");
            if (!key.equals("0")){
                // Looked up in driversmap because only the key is known here; removedate then
                // finds the list entry by id and rebuilds sorthomeListlist before the redraw.
                KnightsInfo drivers = driversmap.get(key);
                if (drivers !=null&&drivers.getId()!=null){
                    removedate(drivers);
                }
                driversmap.remove(key);
                addmapmark();
            }
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {

        }

        @Override
        public void onGeoQueryReady() {

        }

        @Override
        public void onGeoQueryError(WilddogError wilddogError) {

        }
    };

    /**
     * Scans linearly by id and returns the index of the last match, or -1; for example, ids [a, b]
     * searched for b give 1.
     */
    private int hasdriver(KnightsInfo messageitem){
        int onpes = -1;
        for (int i = 0;i<homeListlist.size();i++){
            if (messageitem.getId().equals(homeListlist.get(i).getId())){
                onpes = i;
            }
        }
        return onpes;
    }

    //获取筛选后的第一个司机的id
    public static String getdriverlist() {
        // Returns -1 as text when no knights are known, otherwise the id at the head of
        // sorthomeListlist.
        String driverid = "-1";
        if (sorthomeListlist != null && sorthomeListlist.size() > 0) {
            driverid = sorthomeListlist.get(0).getId();
        }
        return driverid;
    }

    public void removedate(KnightsInfo messageitem) {
        // Does nothing when the knight is not in homeListlist; otherwise it removes the knight and
        // rebuilds the ordered list, leaving driversmap and the markers to the caller.
        int hd = hasdriver(messageitem);
        if (hd !=-1) {
            homeListlist.remove(hd);
            sorthomeListlist = AMapUtil.sortknightsByValue(homeListlist,latitude,longitude);
        }
    }
    /**
     * 在地图上添加当前位置图标
     */
    private void addLocationMarker(double lon, double lat) {
        // Keeps at most one position marker by removing the previous one first; the parameters are
        // longitude then latitude, while LatLng takes latitude first.
        if (marker != null) marker.remove();
        marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory
                                .decodeResource(getResources(),
                                        R.mipmap.poi_marker_pressed)))
                .draggable(true));
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are used only while activate has stored a listener; after deactivate they are
        // ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                location = amapLocation;
                ((MyApplication)activity.getApplication()).setApplocation(amapLocation);
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // getDrivers runs before the marker and camera update and compares the new
                // position with the last query's position.
                getDrivers();
                // A coordinate of 0 is treated as no position, so the marker and camera move are
                // skipped.
                if (latitude != 0 && longitude != 0) {
                    addLocationMarker(amapLocation.getLongitude(),amapLocation.getLatitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14));
                }
                if (!initStatus) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    initStatus = true;

                }
            } else {
                // Failures are only logged with AMap's error code and text; location keeps the
                // previous fix.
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
        mListener = listener;
        // The first activate, or the first after deactivate, builds a high-accuracy one-shot
        // client; later calls reuse it and request one more fix.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } else {
            Log.i("------", "activate: 开始定位");
            mlocationClient.startLocation();
        }

    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore late fixes, and nulling the client
        // makes the next activate build a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    private void addmapmark() {
        // All knight markers are removed and redrawn from sorthomeListlist on every change, rather
        // than updated one by one.
        if (NearOnlineDriver != null) NearOnlineDriver.removeMarkers();
        NearOnlineDriver = new NearKnight(aMap, sorthomeListlist);
        NearOnlineDriver.addToMap();
    }

    private class NearKnight extends PointForKnight {

        public NearKnight(AMap aMap, List<KnightsInfo> mPois) {
            super(aMap, mPois);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int position) {
            // Every knight gets the same icon, whatever its position in the list.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ptweizhi_icon);
            return BitmapDescriptorFactory.fromBitmap(bmp);
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks each marker click as handled, so AMap's default click behaviour is
        // not applied.
        return true;
    }

    @Override
    public void onDestroyView() {
        // The cached view is detached from its old parent so onCreateView can hand it to a new
        // container.
        if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
        // Stops geo updates while no view exists. Forgetting the last position makes getDrivers
        // in onResume create a new query when the view comes back.
        closelistener();
        lastlat = 0;
        lastlong = 0;
        super.onDestroyView();

    }

    private void closelistener() {
        // Does nothing when no query is active, so getDrivers, onDestroyView and onDestroy can
        // each call it.
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
    }
    private void getPtcurrent_orders() {
        // Without a network the error text is shown and the banner keeps its current visibility.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            // The customer id, app name and company are sent as form fields to the current errand
            // orders endpoint.
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("appname", "示例出行");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(URLManager.getPtcurrent_orders(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag,"获取跑腿未处理订单>>"+obj.toString());
                        // Only a result of pass with a non-empty order array shows the banner; for
                        // example, three orders give the text 您有3个订单未处理。. Any other result, a
                        // parse error or a failed request hides it.
                        if (obj.getString("result").equals("pass")) {
                            JSONArray orders = obj.getJSONArray("order");
                            if (orders.length()>0){
                                pt_near_knight.setVisibility(View.VISIBLE);
                                String now_dd_str = "您有"+orders.length()+"个订单未处理。";
                                pt_near_knight.setText(now_dd_str);
                                pt_near_knight.requestFocus();
                            }else{
                                pt_near_knight.setVisibility(View.GONE);
                            }
                        }else{
                            pt_near_knight.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pt_near_knight.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    pt_near_knight.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }


}
