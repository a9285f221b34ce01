/*
 * Shows a map centred on the user's position with markers for nearby drivers, and sends the
 * service buttons to their order-filling screens with the matching price entries. A location fix
 * enters through upfragmentloc, which fixes latitude/longitude, may request the price tables, and
 * calls updatastartaddress to move the camera, place the position marker and start the Wilddog geo
 * queries in getDrivers. The query listeners load each driver record into driversmap and
 * homeListlist, re-sort it into sorthomeListlist, and redraw the markers. getdriverlist then picks
 * from that sorted list. A pending-order banner is refreshed on resume and when the fragment is
 * shown.
 */
package com.vellalor.client.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.PriceList;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.geomap.PointForDriver;
import com.vellalor.client.presenter.BaseFragment;
import com.vellalor.client.presenter.LocationChangeListener;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.AppInfo;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaotuiFragment extends BaseFragment implements AMap.OnMarkerClickListener {

    private String Tag = "PaotuiFragment";
    @BindView(R.id.pt_actionll)
    LinearLayout ptActionll;
    @BindView(R.id.pt_onoffmess)
    LinearLayout ptOnoffmess;
    @BindView(R.id.pt_now_ord)
    TextView ptNowOrd;
    @BindView(R.id.pt_mapView)
    MapView ptMapView;
    private AMap aMap;

    @BindView(R.id.tv_city_car)
    TextView tv_city_car;
    @BindView(R.id.tv_bwb)
    TextView mTvBwb;
    private String customer_id = "";
    /**
     * Set true in initDatas, then follows onHiddenChanged, so it is true while the fragment is
     * visible.
     */
    public boolean onpaotuifrag = false;

    /**
     * Centre of the geo queries now running. It stays 0.0 until getDrivers starts a query.
     * upfragmentloc reads a zero lastlat to mean the position may still be updated.
     */
    public double lastlat = 0.0;
    public double lastlong = 0.0;
    /**
     * Position used for the camera, the markers, the driver sort and the price request. The value
     * 0 means no fix yet, and updatastartaddress does nothing until both values are non-zero.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Company the current price tables were fetched for. Resetting it to "" makes the next
     * location callback fetch prices again.
     */
    private String latcompany = "";
    /**
     * Public hook that passes each location callback to upfragmentloc.
     */
    public LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            // 高德地图定位回调
            upfragmentloc(amapLocation);
        }
    };

    /**
     * Handles for the two geo queries, kept so closelistener can detach the listeners before new
     * queries replace them.
     */
    private GeoQuery geoQueryonline = null;
    private GeoQuery geoQueryonbusy = null;

    /**
     * Lets onKeyExited, which gets only the key, find the record to take out of homeListlist.
     */
    private Map<String, DriversInfo> driversmap = new HashMap<>();//<司机ID，数据>

    /**
     * Marker layer over the driver list. Every point gets the bitmap decoded from
     * R.mipmap.icon_knight, whatever index it is asked for.
     */
    private class NearDriver extends PointForDriver {
        NearDriver(AMap aMap, List<DriversInfo> pois) {
            super(aMap, pois);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int i) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_knight);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }

    /**
     * Unsorted drivers, one entry per id, because hasdriver finds an existing id before an add.
     * Entry callbacks and removedate change it.
     */
    private ArrayList<DriversInfo> homeListlist = new ArrayList<>();
    /**
     * Sorted copy rebuilt by GeoMapUtil.sortdriverByValue after each change to homeListlist. Both
     * the markers and getdriverlist read this list, not homeListlist.
     */
    private List<DriversInfo> sorthomeListlist = new ArrayList<>();
    private NearDriver NearOnlineDriver;// 附近的在线司机

    /**
     * Listener for the online-driver query. Each key that enters leads to a lookup of the full
     * driver record, and the list and markers change only when that record arrives.
     */
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {//进入
            LogUtil.showDLog(Tag, "online表半径" + Constants.search_radius + "查询到跑腿司机>>" + key);
            // A key of "0" is ignored on both entry and exit.
            if (!key.equals("0")) {
                try {
                    // The record comes back on its own callback, so several lookups may be pending
                    // at once. Each one updates the shared list on arrival.
                    WilddogController.getInstance().queryDriver("knights", key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The snapshot value is turned into JSON text and then parsed into
                            // DriversInfo. A missing value gives null, and that entry is dropped.
                            String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                            if (drivers == null) return;
                            // The coordinates reported by the geo query replace any in the record,
                            // so sorting uses the position that matched the query.
                            drivers.setLatitude(geoLocation.latitude + "");
                            drivers.setLongitude(geoLocation.longitude + "");

                            driversmap.put(key, drivers);

                            // hasdriver matches by id, so a driver reported twice, whether by
                            // re-entry or by both queries, is listed once, with the newest record.
                            int ischange = hasdriver(drivers);
                            if (ischange == -1) {
                                homeListlist.add(drivers);
                            } else {
                                homeListlist.set(ischange, drivers);
                            }
                            // The list is re-sorted against the fragment's current
                            // latitude/longitude before the markers are rebuilt from it.
                            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
                            addmapmark();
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

        // Drops the driver from homeListlist only if a record with an id was stored for this key.
        // The key is then removed from driversmap and the markers are redrawn either way.
        @Override
        public void onKeyExited(String key) {//退出
            LogUtil.showDLog(Tag, "半径" + Constants.search_radius + "跑腿司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                DriversInfo drivers = driversmap.get(key);
                if (drivers != null) {
                    if (drivers.getId() != null) {
                        removedate(drivers);
                    }
                }
                driversmap.remove(key);
                addmapmark();
            }
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {//在范围内移动

        }

        @Override
        public void onGeoQueryReady() {//准备完毕
        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
        }
    };

    /**
     * Same handling as the online listener, for the busy-driver query. Both write into the same
     * map and list.
     */
    private GeoQueryEventListener busydriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {//进入
            LogUtil.showDLog(Tag, "online表半径" + Constants.search_radius + "查询到跑腿司机>>" + key);
            if (!key.equals("0")) {
                try {
                    WilddogController.getInstance().queryDriver("knights", key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                            if (drivers == null) return;
                            drivers.setLatitude(geoLocation.latitude + "");
                            drivers.setLongitude(geoLocation.longitude + "");

                            driversmap.put(key, drivers);

                            int ischange = hasdriver(drivers);
                            if (ischange == -1) {
                                homeListlist.add(drivers);
                            } else {
                                homeListlist.set(ischange, drivers);
                            }
                            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
                            addmapmark();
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
        public void onKeyExited(String key) {//退出
            // Exit goes through the online listener, because both queries share driversmap and
            // homeListlist.
            onlinedriverListener.onKeyExited(key);
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {//在范围内移动

        }

        @Override
        public void onGeoQueryReady() {//准备完毕
        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
        }
    };

    private Marker marker;
    /**
     * Price tables replaced by getPaotuiprice on a "pass" reply. Until then they are empty, and
     * the service buttons report that no price table exists.
     */
    private List<PriceList> pricelist = new ArrayList<>();
    private List<PriceList> sharepricelist = new ArrayList<>();
    private PriceList currentprice;
    private PriceList currentshareprice;

    /**
     * Resource ids chosen in initDatas. addLocationMarker uses icon_position for the user's
     * marker.
     */
    int icon_position;
    int icon_knight;

    /**
     * The MapView must get onCreate with the saved state before getMap is used. The map is set up
     * only once, while aMap is still null. If the activity already has a location fix, it is
     * applied at once instead of waiting for the next callback.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        ptMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = ptMapView.getMap();
            setUpMap();
        }
        onpaotuifrag = true;
        if ("飞腾代驾跑腿".equals("酷跑")) {
            icon_position = R.mipmap.icon_position_kp;
            icon_knight = R.mipmap.icon_knight_kp;
        } else {
            icon_position = R.mipmap.icon_position;
            icon_knight = R.mipmap.icon_knight;
        }
        // The cast assumes this fragment is hosted by MainActivity.
        AMapLocation gdlocation = ((MainActivity) activity).getGeolocation();
        if (gdlocation != null) {
            upfragmentloc(gdlocation);
        }
        if ("飞腾代驾跑腿".equals("户联出行")) {
            tv_city_car.setText("农村物流");
        } else {
            tv_city_car.setText("同城货运");
        }
        mTvBwb.setText("帮我办");
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_paotui;
    }

    /**
     * The panel toggle and the locate button work without login. Every other button first passes
     * chickedlogin, which sends the user to login and stops here if no customer id is stored.
     */
    @OnClick({R.id.pt_onoffmess, R.id.pt_location, R.id.pt_now_ord, R.id.pt_bws, R.id.pt_bwq,
            R.id.pt_freight, R.id.pt_bwm, R.id.pt_dpd, R.id.pt_bwb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pt_onoffmess:
                if (ptActionll.getVisibility() == View.VISIBLE) {
                    ptActionll.setVisibility(View.GONE);
                    ptOnoffmess.setSelected(false);
                } else {
                    ptActionll.setVisibility(View.VISIBLE);
                    ptOnoffmess.setSelected(true);
                }
                break;

            case R.id.pt_location:
                // Clearing latcompany makes the location update that follows fetch the price
                // tables again.
                latcompany = "";
                ((MainActivity) activity).sendfragmentlocmess();
                break;
            default:
                if (!chickedlogin()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.pt_now_ord:
                        ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("knight", "0");
                        break;
                    //帮我送
                    case R.id.pt_bws:
                        // Each service button looks up both tables with its own type code. The
                        // screen opens if either entry is found, with both sent on as JSON, so one
                        // of them may be absent.
                        currentprice = getnowprice("1");
                        currentshareprice = getnowshareprice("1");
                        if (currentprice != null || currentshareprice != null) {
                            String pricestr = JSON.toJSONString(currentprice);
                            String sharepricestr = JSON.toJSONString(currentshareprice);
                            ActivityJumpControl.getInstance(activity).gotoPTFillInActivity("bws", pricestr, sharepricestr);
                        } else {
                            showMessage("没有当前时间段价格表!!");
                        }
                        break;
                    //帮我拿
                    case R.id.pt_bwq:
                        currentprice = getnowprice("5");
                        currentshareprice = getnowshareprice("5");
                        if (currentprice != null || currentshareprice != null) {
                            String pricestr = JSON.toJSONString(currentprice);
                            String sharepricestr = JSON.toJSONString(currentshareprice);
                            ActivityJumpControl.getInstance(activity).gotoPTFillInActivity("bwq", pricestr, sharepricestr);
                        } else {
                            showMessage("没有当前时间段价格表!!");
                        }
                        break;
                    //帮我买
                    case R.id.pt_bwm:
                        currentprice = getnowprice("2");
                        currentshareprice = getnowshareprice("2");
                        if (currentprice != null || currentshareprice != null) {
                            String pricestr = JSON.toJSONString(currentprice);
                            String sharepricestr = JSON.toJSONString(currentshareprice);
                            ActivityJumpControl.getInstance(activity).gotoPTFillInActivity("bwm", pricestr, sharepricestr);
                        } else {
                            showMessage("没有当前时间段价格表!!");
                        }
                        break;
                    case R.id.pt_dpd:
                        currentprice = getnowprice("3");
                        currentshareprice = getnowshareprice("3");
                        if (currentprice != null || currentshareprice != null) {
                            String pricestr = JSON.toJSONString(currentprice);
                            String sharepricestr = JSON.toJSONString(currentshareprice);
                            ActivityJumpControl.getInstance(activity).gotoPTFillInActivity("dpd", pricestr, sharepricestr);
                        } else {
                            showMessage("没有当前时间段价格表!!");
                        }
                        break;
                    //帮我办
                    case R.id.pt_bwb:
                        currentprice = getnowprice("6");
                        currentshareprice = getnowshareprice("6");
                        if (currentprice != null || currentshareprice != null) {
                            String pricestr = JSON.toJSONString(currentprice);
                            String sharepricestr = JSON.toJSONString(currentshareprice);
                            ActivityJumpControl.getInstance(activity).gotoPTFillInActivity("bwb", pricestr, sharepricestr);
                        } else {
                            showMessage("没有当前时间段价格表!!");
                        }
                        break;
                    //同城货运
                    case R.id.pt_freight:
                        ActivityJumpControl.getInstance(activity).gotoPTCityLineActivity();
                        break;
                }
        }
    }

    /**
     * customer_id is loaded by getcurrentord, so a user who logged in elsewhere counts as logged
     * in here only after the next resume or show.
     */
    private boolean chickedlogin() {
        boolean chked = true;
        //检查未登录
        if (customer_id.equals("")) {
            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
            chked = false;
        }
        return chked;
    }

    /**
     * Scans the whole list and keeps the last entry whose type matches and whose is_current_price
     * is "1". It returns null if none match, or if the list is empty.
     */
    private PriceList getnowprice(String knight_type) {
        PriceList price = null;
        for (int i = 0; i < pricelist.size(); i++) {
            PriceList pricept = pricelist.get(i);
            if (pricept.getKnight_type().equals(knight_type) && pricept.getIs_current_price().equals("1")) {
                price = pricept;
            }
        }
        return price;
    }

    /**
     * Same rule as getnowprice, applied to the shared-order price table.
     */
    private PriceList getnowshareprice(String knight_type) {
        PriceList price = null;
        for (int i = 0; i < sharepricelist.size(); i++) {
            PriceList pricept = sharepricelist.get(i);
            if (pricept.getKnight_type().equals(knight_type) && pricept.getIs_current_price().equals("1")) {
                price = pricept;
            }
        }
        return price;
    }

    /**
     * The fix is taken only while lastlat is 0. Once getDrivers has started a query, later
     * callbacks no longer move the position.
     */
    private void upfragmentloc(AMapLocation gdlocation) {
        if (lastlat == 0) {
            latitude = gdlocation.getLatitude();
            longitude = gdlocation.getLongitude();
            updatastartaddress();
        }
        // Prices are fetched when a position is known and either no company is set or the company
        // differs from the one last fetched for. For example, after latcompany has been reset to
        // "" following a failure, a company "A" no longer matches, so the request is sent again.
        if (longitude != 0 && latitude != 0 && (Constants.ComPany.equals("") || !Constants.ComPany.equals(latcompany))) {
            latcompany = Constants.ComPany;
            getPaotuiprice();
        }
        // When the first branch already ran, this is a second call. getDrivers then returns early,
        // because lastlat/lastlong now equal the position.
        updatastartaddress();
    }


    /**
     * Needs both coordinates non-zero and the map ready. The camera goes to zoom level 14, and the
     * accuracy circle is made invisible with zero stroke and transparent fill. The user's marker
     * is placed before the drivers are queried.
     */
    private void updatastartaddress() {
        LogUtil.showELog(Tag, "updatastartaddress>>>>>>");
        if (longitude != 0 && latitude != 0 && aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeWidth(0);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            aMap.setMyLocationStyle(myLocationStyle);
            addLocationMarker(longitude, latitude);
            getDrivers();
        }

    }

    /**
     * Coming back into view refreshes the pending-order banner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onpaotuifrag = !hidden;
        if (!hidden) {
            getcurrentord();
        }
    }

    /**
     * The busy listener is detached only inside the online check. Both handles are then cleared so
     * getDrivers can start fresh queries.
     */
    private void closelistener() {
        if (geoQueryonline != null) {
            //移除监听器
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            if (geoQueryonbusy != null) {
                geoQueryonbusy.removeGeoQueryEventListener(busydriverListener);
            }
            geoQueryonline = null;
            geoQueryonbusy = null;
        }
    }

    /**
     * Returns early when the position equals the last query centre. New queries start only when
     * GeoMapUtil.getDaistance between the old centre and the new position is more than 500. Before
     * the first query the old centre is (0.0, 0.0).
     */
    private void getDrivers() {
        if (lastlat == latitude && lastlong == longitude) {
            return;
        }
        // Old listeners, stored records and markers are cleared before the new queries, so results
        // from the old centre do not add markers.
        if (GeoMapUtil.getDaistance(lastlat, lastlong, latitude, longitude) > 500) {
            closelistener();
            driversmap.clear();
            if (NearOnlineDriver != null)
                NearOnlineDriver.removeMarkers();
            try {
                geoQueryonline = WilddogController.getInstance().queryOnlineDrivers("knights_online_feiteng", latitude, longitude, Constants.search_radius, onlinedriverListener);
                // The busy query runs only when AppInfo's knight_wilddog_busy is "1".
                if (!TextUtils.isEmpty(AppInfo.getInstance().knight_wilddog_busy))
                    if ("1".equals(AppInfo.getInstance().knight_wilddog_busy))
                        geoQueryonbusy = WilddogController.getInstance().queryOnlineDrivers("knights_busy_feiteng", latitude, longitude, Constants.search_radius, busydriverListener);

                LogUtil.showELog(Tag, "geoQueryonline>>>>>>");
                // The new centre is recorded only after the queries were created. If either call
                // throws, the centre keeps its old value and the next update tries again.
                lastlat = latitude;
                lastlong = longitude;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares by id and returns the last matching index, or -1 if there is none. The caller
     * relies on this to update a driver in place rather than add it twice.
     */
    private int hasdriver(DriversInfo messageitem) {
        int onpes = -1;
        for (int i = 0; i < homeListlist.size(); i++) {
            if (messageitem.getId().equals(homeListlist.get(i).getId())) {
                onpes = i;
            }
        }
        return onpes;
    }

    /**
     * Walks the drivers in sorted order and returns the first one that was not dispatched before,
     * has enough spare capacity, and accepts the share mode asked for. It returns null if no
     * driver fits or the list is empty.
     */
    public DriversInfo getdriverlist(double good_weight, String is_share_order, String lastknightid) {
        if (sorthomeListlist != null && sorthomeListlist.size() > 0) {
            for (int i = 0; i < sorthomeListlist.size(); i++) {
                DriversInfo driversInfo = sorthomeListlist.get(i);
                // 跳过已派过的司机
                if (Arrays.asList(lastknightid.split(",")).contains(driversInfo.getId())) {
                    continue;
                }
                String isso = driversInfo.getIs_share_order();
                String real_weight = driversInfo.getReal_weight();
                String allow_weight = driversInfo.getAllow_weight();
                // A weight that does not parse as a number throws out of this method, because
                // nothing here catches it.
                double rw = Double.parseDouble(real_weight);
                double aw = Double.parseDouble(allow_weight);
                String id = driversInfo.getId();
                Log.e("id",id);

//                    isso=="1"拼单 “0”单独 "2"无限制
                if ((isso.equals("1") || isso.equals("2")) && aw - rw >= good_weight) {
                    // Spare capacity is allow minus real. With allow 20, real 5 and good_weight
                    // 10, the spare 15 is at least 10, so the driver qualifies. A solo request
                    // (is_share_order "0") then needs isso "2", and any other request takes "1" or
                    // "2".
                    if (is_share_order.equals("0")) {
                        if (isso.equals("2"))
                            return sorthomeListlist.get(i);
                    } else {
                        if (isso.equals("1") || isso.equals("2"))
                            return sorthomeListlist.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Re-sorts only when the driver was present. Callers must redraw the markers themselves.
     */
    public void removedate(DriversInfo messageitem) {
        int hd = hasdriver(messageitem);
        if (hd != -1) {
            homeListlist.remove(hd);
            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
        }
    }

    /**
     * Rebuilds the whole marker layer from sorthomeListlist rather than changing single markers,
     * so each call removes the old layer first.
     */
    private void addmapmark() {
        if (NearOnlineDriver != null)
            NearOnlineDriver.removeMarkers();
        NearOnlineDriver = new NearDriver(aMap, sorthomeListlist);
        NearOnlineDriver.addToMap();
    }

    /**************************************************地图**********************************************************/


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Turns off zoom controls, the location button, and tilt and rotate gestures. It also
        // sends marker taps to onMarkerClick.
        if (aMap != null) {
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * Returning true marks the tap as handled, so a tap on any marker has no further effect.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }
    /**
     * 在地图上添加marker
     */
    private void addLocationMarker(double lon, double lat) {
        // Only one position marker is kept. The previous one is removed before the new one is
        // added. Note that the arguments come as longitude first, then latitude.
        if (marker != null)
            marker.remove();
        marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), icon_position)))
                .draggable(true));
    }

    /**
     * The MapView needs its lifecycle calls passed on. Resuming also refreshes the pending orders
     * and re-centres the map, which starts no new query unless the position has changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ptMapView != null) ptMapView.onResume();
        getcurrentord();
        updatastartaddress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ptMapView != null) ptMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ptMapView != null) ptMapView.onPause();
    }

    /**
     * Besides destroying the map, this detaches the geo-query listeners so no callbacks arrive
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ptMapView != null) ptMapView.onDestroy();
        closelistener();
    }

    /**
     * Reloads the stored customer_id each time it runs. Nothing is requested while it is empty.
     */
    private void getcurrentord() {
        customer_id = FutileUtils.getValue(context, "customer_id");
        if (!customer_id.equals("")) {
            // The request is posted one second later through a Handler on the calling thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //当Runnable执行时调用
                    getPtcurrent_orders();
                }
            }, 1 * 1000);
        }
    }

    public void clearcurrentorderview() {
        ptNowOrd.setVisibility(View.GONE);
    }

    private void getPtcurrent_orders() {
        // The banner is hidden before the request, so it reappears only when a reply reports
        // orders. Without a network it stays hidden and an error message is shown.
        ptNowOrd.setVisibility(View.GONE);
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "飞腾代驾跑腿");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(URLManager.get_current_orders5(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取跑腿未处理订单>>" + obj.toString());
                        // Only a "pass" result with a non-empty "order" array shows the banner.
                        // For example, 3 orders give the text "您有3个订单未处理。".
                        if (obj.getString("result").equals("pass")) {
                            JSONArray orders = obj.getJSONArray("order");
                            if (orders.length() > 0) {
                                ptNowOrd.setVisibility(View.VISIBLE);
                                String now_dd_str = "您有" + orders.length() + "个订单未处理。";
                                ptNowOrd.setText(now_dd_str);
                                ptNowOrd.requestFocus();//获得焦点
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Sends the current position and company. A "pass" reply replaces both price tables. A reply
     * of any other kind, a parse error, a network failure, or no network at all resets latcompany,
     * so the next location callback asks again.
     */
    private void getPaotuiprice() {
        if (!NetworkUtil.isNetAvailable(context)) {
            latcompany = "";
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("latitude", latitude);
            params.addFormDataPart("longitude", longitude);
            params.addFormDataPart("appname", "飞腾代驾跑腿");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(URLManager.getNewPtprice(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取跑腿价格表>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            String prices = obj.getString("knight_prices");
                            pricelist = JSON.parseArray(prices, PriceList.class);
                            String knight_share_prices = obj.getString("knight_share_prices");
                            sharepricelist = JSON.parseArray(knight_share_prices, PriceList.class);
                        } else {
                            latcompany = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        latcompany = "";
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    latcompany = "";
                    LogUtil.showELog(Tag, "errorCode>>" + errorCode);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
}
