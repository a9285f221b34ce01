/*
 * Drives a car-booking map screen. It locates the device once per request and lets the user pick
 * pickup and drop-off points through SearchLocationActivity. A Wilddog geo query around the pickup
 * reports online drivers, which are kept sorted by distance and drawn as car markers. Once both
 * points are set, the screen switches to an estimate mode that asks AMap for a driving route and
 * turns its length into a fare using a price table fetched from the server; the order button then
 * posts the trip with the nearest driver's id. Pickup, drop-off and the mode flag are mirrored in
 * MainActivity fields, read when the view is built and written back before each route search.
 */
package com.client.qilin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.client.qilin.activity.MainActivity;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.entity.PriceZc;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.geomap.PointForCar;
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

//专车
public class ZhuancheFragment extends BaseFragment implements View.OnClickListener,
		LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener, AMap.OnMarkerClickListener {
	/**
	 * Inflated once and kept for the fragment's life; onDestroyView detaches it from its parent so
	 * the same view can be returned when the fragment's view is recreated.
	 */
	private View contentView = null;
	private String Tag = "ZhuancheFragment";
	//上车地址
	private TextView zc_scwz;
	//下车地址
	private TextView zc_xcwz;
	private ImageView zc_location;
	//小计
	private TextView zc_subtotal;
	//距离
	private TextView zc_distance;
	//附近司机
	private NearCar NearOnlineDriver;

	/**
	 * zc_addressll is shown while addresses are being chosen and zc_xiadanll in estimate mode;
	 * viewisonchoseadd makes exactly one of them visible.
	 */
	private LinearLayout zc_addressll;
	private LinearLayout zc_xiadanll;
	private TextureMapView mapView;
	private AMap aMap;

	/**
	 * Pickup marker; addLocationMarker removes the previous one, so at most one is on the map.
	 */
	private Marker marker;
	/**
	 * Created lazily by activate, then stopped, destroyed and nulled by deactivate, so the next
	 * activate builds a fresh client.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
	 */
	private OnLocationChangedListener mListener;

	/**
	 * Set only from a fix that arrives while no pickup name exists yet; onResume uses it to retry
	 * the price request.
	 */
	private AMapLocation location=null;
	/**
	 * Pickup coordinates; 0.0 is treated as unset by the checks in onActivityResult,
	 * onLocationChanged and getRouteDistance.
	 */
	private double latitude = 0.0;//纬度
	private double longitude = 0.0;//经度

	/**
	 * Drop-off coordinates, with the same zero-means-unset rule.
	 */
	private double xclatitude = 0.0;//纬度
	private double xclongitude = 0.0;//经度

	/**
	 * Centre of the current driver query. Starting at 0.0,0.0 makes the first real pickup lie far
	 * from it, so the first getDrivers call always starts a query.
	 */
	private double lastlat = 0.0;//上一次定位到的纬度
	private double lastlong = 0.0;//上一次定位到的经度

	/**
	 * Empty means not logged in; reloaded from stored values on every resume.
	 */
	private String user_id = "";
	//上车点名称
	private String address = "";
	//下车点名称
	private String endaddress = "";

	private TextView zhuanche_now_dd;

	/**
	 * Live query for online drivers around the pickup; null when none is running.
	 */
	private GeoQuery geoQueryonline=null;//在线司机的监听
	/**
	 * Keyed by driver key: a null value means the record is still being fetched, a non-null value
	 * is the loaded record. Late fetch results check containsKey so removed keys are dropped.
	 */
	private Map<String,DriversInfo> driversmap = new HashMap<>();
	/**
	 * Keeps homeListlist, sorthomeListlist and the car markers in step with drivers entering and
	 * leaving the query radius.
	 */
	private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
		@Override
		public void onKeyEntered(String key, final GeoLocation geoLocation) {
			LogUtil.showDLog(Tag,"online表半径"+ Constants.search_radius+"查询到专车司机>>"+key);
			// Key "0" is ignored on both entry and exit.
			if (!key.equals("0")) {
				driversmap.put(key, null);// no record yet; onKeyExited and a new query remove the key
				// The driver record is fetched asynchronously, so other keys can enter or exit
				// before this callback runs.
				WilddogController.queryCar(key, new ValueEventListener() {
					@Override
					public void onDataChange(final DataSnapshot dataSnapshot) {
						// The key left the query, or the query was replaced, while the record was on
						// its way.
						if (!driversmap.containsKey(key)) return;
						String dristr = JSON.toJSONString(dataSnapshot.getValue());
						LogUtil.showDLog(Tag, "dristr>>>>" + dristr);
						final DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
						if (drivers == null) return;// a car driver online without a record is not listed
						// The record's coordinates are replaced with the position reported by the
						// geo query, which the distance sort uses.
						drivers.setLatitude("" + geoLocation.latitude);
						drivers.setLongitude("" + geoLocation.longitude);
						driversmap.put(key, drivers);
						// hasdriver matches by id, so a driver seen again under the same id is not
						// added twice.
						if (hasdriver(drivers) == -1) {
							homeListlist.add(drivers);
						}
						//排序
						sorthomeListlist = AMapUtil.sortdriverByValue(homeListlist,latitude,longitude);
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
			LogUtil.showDLog(Tag,"半径"+ Constants.search_radius+"专车司机>>"+key+"退出了>>");
			if (!key.equals("0")) {
				DriversInfo drivers = driversmap.get(key);
				if (drivers != null && drivers.getId() != null) {
					removedate(drivers);
				}
				driversmap.remove(key);
				addmapmark();
			}
		}

		// Moves inside the radius are not applied, so a car marker stays at the point where its
		// driver entered.
		@Override
		public void onKeyMoved(String key, GeoLocation location) {

		}

		@Override
		public void onGeoQueryReady() {
			LogUtil.showDLog(Tag,"半径"+ Constants.search_radius+"专车司机查询完毕");
		}

		@Override
		public void onGeoQueryError(WilddogError wilddogError) {
			LogUtil.showELog(Tag,wilddogError.getMessage());
		}
	};
	
	/**
	 * Unsorted master list; sorthomeListlist is always rebuilt from it rather than edited
	 * directly.
	 */
	private ArrayList<DriversInfo> homeListlist =new ArrayList<>();//所有司机
	/**
	 * Sorted nearest first, so index 0 is the driver getdriverlist picks.
	 */
	private List<DriversInfo> sorthomeListlist = new ArrayList<>();//所有司机排序后
	private  RouteSearch mRouteSearch;
	private  DriveRouteResult mDriveRouteResult;
	private boolean getprice=true;
	/**
	 * False until the camera has been zoomed for the current locate request; the location button
	 * resets it so the next fix zooms again.
	 */
	private boolean initStatus=false;
	
	/**
	 * Shown as the distance when pickup and drop-off are the same point.
	 */
	private String distance = "0";
	private LatLonPoint mStartPoint = null;//起点，
	private LatLonPoint mEndPoint = null;//终点，
	/**
	 * Current price entry. It is null while a price request runs or when none is marked current,
	 * and number() needs it to compute a fare.
	 */
	private PriceZc priceZc=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflation, route-search setup and initView run only once per fragment instance.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_zhuanche,
					container, false);
			// Route results come back to onDriveRouteSearched because the fragment registers
			// itself as the listener.
			mRouteSearch = new RouteSearch(context);
			mRouteSearch.setRouteSearchListener(this);
			initView(contentView, savedInstanceState);
		}
		return contentView == null ? super.onCreateView(inflater, container,
				savedInstanceState) : contentView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// TextureMapView must receive the host's lifecycle calls, which each of these overrides
		// forwards.
		mapView.onSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		LogUtil.showDLog(Tag,"onResume>>>");
		// Login data is reread on every resume, so logging in on another screen takes effect on
		// return.
		user_id = Futile.getValue(context, "customer_id");
		loginphone =  Futile.getValue(context, "loginphone");
		getCurrentorders();
		viewisonchoseadd();
		// Retries the price request when an earlier one left no table but a fix is already known.
		if(priceZc==null&&location!=null){
			getZCcar_price(""+location.getLatitude(),""+location.getLongitude());
		}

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
		// Stopping location and removing the geo-query listener keeps callbacks from reaching the
		// destroyed fragment.
		deactivate();
		closelistener();
		LogUtil.showDLog(Tag,"onDestroy>>>");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.zhuanche_now_dd:
				ActivityJumpControl.getInstance(activity).gotoDangqianZCOrdersActivity();
				break;
			case R.id.zc_location:
				// Re-zooms on the next fix and restarts the one-shot client, which yields a single
				// new fix.
				initStatus = false;
				activate(mListener);
				break;
		case R.id.zc_scwz:{
			// Request codes 1 and 2 tell onActivityResult whether the chosen place is the pickup
			// or the drop-off.
			gotoCustomAddress(latitude,longitude,1, "2");
			break;
		}
		case R.id.zc_xcwz:{
			gotoCustomAddress(xclatitude,xclongitude,2, "3");
			break;
		}
		case R.id.zc_ljxd:
			// Order flow: login is required first, then no unpaid order, then at least one driver
			// in the sorted list.
			if (user_id.equals("")) {
				ActivityJumpControl.getInstance(activity).gotoLoginActivity();
			} else {
				if (hasordertopay){
					showMessage("您有订单未支付!");
				}else {
					String special_id = getdriverlist();
					// Distance and subtotal are read from the screen, so the order sends whatever
					// the route result and number() last displayed.
					String distance = zc_distance.getText().toString().trim();
					String subtotal = zc_subtotal.getText().toString().trim();
					// "-1" is what getdriverlist returns when the sorted list is empty.
					if (special_id.equals("-1")){
						//附近没有司机时弹框，拨打客服电话
						showMessage("附近没有专车司机");
						// Fills in a fallback service number when none is configured.
						if(Constants.DJ_kefuphone.equals("")){
							Constants.DJ_kefuphone="4000000000";
						}
						Futile.dialogdefault(context,"",
								"对不起，您的附近没有专车司机。\n如需服务请拨打"+ Constants.DJ_kefuphone,"拨打", "取消", new View.OnClickListener(){
									@Override
									public void onClick(View v){
										// ACTION_DIAL only opens the dialer with the number filled
										// in; the user still places the call.
										Intent intent =new Intent(Intent.ACTION_DIAL);
										Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
										intent.setData(data);
										startActivity(intent);
									}
								}
								,null);
					}else{
						LogUtil.showELog(Tag,"special_id>>"+special_id);
						getZCXiadanorder(special_id,subtotal,distance);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	private String loginphone = "";
	/**
	 * Copies addresses and coordinates from MainActivity so the choices survive recreation of this
	 * fragment; getRouteDistance writes them back.
	 */
	private void initView(View v, Bundle savedInstanceState) {
		//获取活动传递来的值
		address = ((MainActivity)activity).address;
		endaddress = ((MainActivity)activity).endaddress;

		latitude = ((MainActivity)activity).latitude;
		longitude = ((MainActivity)activity).longitude;

		xclatitude = ((MainActivity)activity).xclatitude;
		xclongitude = ((MainActivity)activity).xclongitude;

		zc_location = (ImageView)v.findViewById(R.id.zc_location);
		zc_location.setOnClickListener(this);
		zc_addressll = (LinearLayout)v.findViewById(R.id.zc_addressll);
		zc_xiadanll = (LinearLayout)v.findViewById(R.id.zc_xiadanll);

		zc_scwz = (TextView)v.findViewById(R.id.zc_scwz);
		zc_scwz.setOnClickListener(this);

		zc_xcwz = (TextView)v.findViewById(R.id.zc_xcwz);
		zc_xcwz.setOnClickListener(this);
		v.findViewById(R.id.zc_ljxd).setOnClickListener(this);

		zc_subtotal = (TextView)v.findViewById(R.id.zc_subtotal);
		zc_distance = (TextView)v.findViewById(R.id.zc_distance);

		zhuanche_now_dd = (TextView)v.findViewById(R.id.zhuanche_now_dd);
		zhuanche_now_dd.setOnClickListener(this);

		// Only non-empty names replace the layout's default text.
		if(!address.equals("")){
			zc_scwz.setText(address);
		}
		if(!endaddress.equals("")){
			zc_xcwz.setText(endaddress);
		}

		mapView=(TextureMapView)contentView.findViewById(R.id.mapView);
		// mapView.onCreate must run before getMap, and it receives the saved state so the map can
		// restore itself.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}
	/**
	 * Shows the pickup name and restarts the driver query if the pickup has moved far enough.
	 */
	private void setbdmap(){
		zc_scwz.setText(address);
		getDrivers();
	}
	//选择上下车地址后刷新界面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves all state untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode){
				case 1:
					Bundle bundle = data.getExtras();
					address = bundle.getString("title");
					// A missing pickup coordinate falls back to the last query centre; a missing
					// drop-off coordinate keeps its current value.
					latitude = bundle.getDouble("lat",lastlat);
					longitude = bundle.getDouble("lon",lastlong);
					setbdmap();
					// The marker helper takes longitude first, then latitude.
					addLocationMarker(longitude,latitude);
					break;
				case 2:
					Bundle bundle2 = data.getExtras();
					endaddress = bundle2.getString("title");
					xclatitude = bundle2.getDouble("lat",xclatitude);
					xclongitude = bundle2.getDouble("lon",xclongitude);
					zc_xcwz.setText(endaddress);
					break;
			}

			// Estimate mode starts only when both names are non-empty and all four coordinates are
			// non-zero.
			if(!address.equals("")&&latitude!=0.0&&
					longitude!=0.0&&!endaddress.equals("")&&xclatitude!=0.0&&xclongitude!=0.0){
				//前往下单
				((MainActivity)activity).isonchoseadd = false;
				viewisonchoseadd();
			}
		}
	}

	/**
	 * Returns the screen to address-choosing mode.
	 */
	public void clooseview(){
		((MainActivity)activity).isonchoseadd = true;
		viewisonchoseadd();
	}
	//切换界面 预估订单
	public boolean viewisonchoseadd(){
		if(zc_addressll!=null){
			if(((MainActivity)activity).isonchoseadd){
				zc_addressll.setVisibility(View.VISIBLE);
				zc_xiadanll.setVisibility(View.GONE);
			}else {
				zc_addressll.setVisibility(View.GONE);
				zc_xiadanll.setVisibility(View.VISIBLE);
				getRouteDistance(latitude,longitude,xclatitude,xclongitude);
				((MainActivity)activity).zcviewvis();
			}
		}
		return ((MainActivity)activity).isonchoseadd;
	}
	/**
	 * Opens the place search; the chosen place comes back to onActivityResult under requestCode.
	 */
	private void gotoCustomAddress(double latitude,double longitude,int requestCode,String res_type){
		Intent i = new Intent(activity, SearchLocationActivity.class);
		startActivityForResult(i,requestCode);
	}

	//设置地图属性
	private void setUpMap() {
		// With the fragment as location source, enabling my-location below makes the map call
		// activate, which starts the first fix.
		aMap.setLocationSource(this);// 设置定位监听
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		aMap.setOnMarkerClickListener(this);
		aMap.setMyLocationEnabled(true);
	}
	/**
	 * Example: if the pickup moves 300 from the query centre, the running query is kept; if it
	 * moves 800, all driver state is dropped and a new query starts at the new pickup. Clearing
	 * driversmap also makes fetches still pending from the old query return early.
	 */
	private void getDrivers(){
		if((lastlat!=latitude||lastlong!=longitude)){
			float daistance = AMapUtil.getDaistance(lastlat,lastlong,latitude,longitude);
			if(daistance>500f){
				closelistener();
				driversmap.clear();
				homeListlist.clear();
				sorthomeListlist.clear();
				geoQueryonline = WilddogController.queryOnlineCar(latitude,longitude,Constants.search_radius, onlinedriverListener);
				lastlat = latitude;
				lastlong = longitude;
			}
		}
	}
	/**
	 * Detaching the listener stops further callbacks from the old query; nulling it lets
	 * getDrivers start a new one.
	 */
	private void closelistener(){
		if(geoQueryonline!=null){
			geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
			geoQueryonline=null;
		}
	}
	/**
	 * Linear scan by id that returns the index of the last match, or -1 when there is none.
	 */
	private int hasdriver(DriversInfo messageitem){
		int onpes=-1;
		for (int i = 0; i < homeListlist.size(); i++) {
			if(messageitem.getId().equals(homeListlist.get(i).getId())){
				onpes = i;
			}
		}
		return onpes;
	}

	/**
	 * Returns the id of the nearest driver, or "-1" when the sorted list is empty.
	 */
	private String getdriverlist(){
		String driverid = "-1";
		if(sorthomeListlist!=null&&sorthomeListlist.size()>0){
			driverid = sorthomeListlist.get(0).getId();
		}
		return driverid;
	}
	/**
	 * Removes the driver by id from the master list and re-sorts from the current pickup.
	 */
	private void removedate(DriversInfo messageitem){
		int hd = hasdriver(messageitem);
		if(hd!=-1){
			homeListlist.remove(hd);
			sorthomeListlist = AMapUtil.sortdriverByValue(homeListlist,latitude,longitude);
		}
	}



	/**
	 * Replaces the pickup marker and centres the camera on it at zoom 14.
	 */
	private void addLocationMarker(double lon, double lat) {
		if(marker!=null){
			marker.remove();
		}
		marker = aMap.addMarker(new MarkerOptions()
				.position(new LatLng(lat, lon))
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.mipmap.poi_marker_pressed))).draggable(true));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14));
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		LogUtil.showILog("---------",amapLocation.getLongitude()+"---");
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				// Zooms only once per locate request, so later fixes do not override zoom the user
				// has set.
				if(!initStatus){
					aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
					initStatus=true;
				}
				((MyApplication)activity.getApplication()).setApplocation(amapLocation);
				if(address.equals("")){
					location=amapLocation;
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					if(location.getPoiName()!=null){
						address = location.getPoiName();
					}else{
						// Placeholder name used when the fix carries no POI name.
						address = context.getResources().getString(R.string.zhengzaidingwei);;
					}
				}
				if(latitude!=0&&longitude!=0){
					addLocationMarker(amapLocation.getLongitude(),amapLocation.getLatitude());
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 14));
				}
				// Giving the drop-off the fix coordinates keeps them non-zero before a destination
				// is chosen.
				if(endaddress.equals("")&&xclatitude==0){
					xclatitude = amapLocation.getLatitude();
					xclongitude = amapLocation.getLongitude();
				}
				setbdmap();
				// The price table is requested again on each successful fix.
				getZCcar_price(""+latitude,""+longitude);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				LogUtil.showELog("AmapErr",errText);
			}
		}
	}
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(context);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setOnceLocation(true);//设置仅定位一次
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}else {
			mlocationClient.startLocation();
		}
	}
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
	
	/**
	 * Old car markers are removed before a new overlay is built from the current sorted list.
	 */
	private void addmapmark(){
		if(NearOnlineDriver!=null){
			NearOnlineDriver.removeMarkers();
		}
		NearOnlineDriver = new NearCar(aMap,sorthomeListlist);
	    NearOnlineDriver.addToMap();
	}
	/**
	 * Gives every car the same icon, whatever its position in the list.
	 */
	private class NearCar extends PointForCar{
		public NearCar(AMap aMap, List<DriversInfo> mPois) {
			super(aMap, mPois);
		}

		@Override
		protected BitmapDescriptor getBitmapDescriptor(int position) {
				return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ZhuancheFragment.this.getResources(),R.mipmap.icon_car));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
			return true;
	}
	/**
	 * Skips when any coordinate is zero. Otherwise it copies the current state back to
	 * MainActivity and starts an asynchronous driving-route search whose result arrives in
	 * onDriveRouteSearched.
	 */
	private void getRouteDistance(double startlat,double startlng,double endlat,double endlng){
		if(startlat!=0&&startlng!=0&&endlat!=0&&endlng!=0){
			((MainActivity)activity).latitude = latitude;
			((MainActivity)activity).longitude = longitude;
			((MainActivity)activity).xclatitude = xclatitude;
			((MainActivity)activity).xclongitude = xclongitude;
			((MainActivity)activity).address = address;
			((MainActivity)activity).endaddress = endaddress;
			// When pickup and drop-off coincide, the default "0" is shown and priced at once; the
			// search below still runs.
			if(startlat==endlat&&startlng==endlng){
				zc_distance.setText(distance);
				number();
			}
			mStartPoint = new LatLonPoint(startlat,startlng);
			mEndPoint = new LatLonPoint(endlat,endlng);
			LogUtil.showELog(Tag,"开始搜索路径规划方案>>>"+(mStartPoint!=null && mEndPoint!=null));
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
					null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);
			}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorcode) {
		// Only errorcode 1000 is handled as a result; any other code shows the no-result message.
		if (errorcode == 1000) {
			if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
				if (driveRouteResult.getPaths().size() > 0) {

					mDriveRouteResult = driveRouteResult;
					DrivePath drivePath = mDriveRouteResult.getPaths()
							.get(0);
					// The first path's distance is divided by 1000 and passed through
					// Futile.getbignum with 1; if that throws, "0" is shown.
					String distancestr = ""+drivePath.getDistance()/1000.0;
					String distance;
					try {
						distance =  Futile.getbignum(distancestr, 1);
					} catch (Exception e) {
						e.printStackTrace();
						distance = "0";
					}
					zc_distance.setText(distance);
					number();
				} else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
					showMessage(getResources().getString(R.string.no_result));
				}
			} else  {
				showMessage(getResources().getString(R.string.no_result));
			}
		} else {
			showMessage(getResources().getString(R.string.no_result));
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

	}
	/**
	 * Example: a distance of 7.6 is priced as getDriverMonery(7.6) plus getWaitMoney(14), because
	 * the cast truncates to 7 before doubling. Without a price table it only shows a message and
	 * the subtotal keeps its previous text.
	 */
	public void number() {
		if(priceZc==null){
			showMessage("正在重新获取价格信息...");
			getprice = true;
		}else{
			// Relies on zc_distance holding a plain number, as written by the route result or the
			// "0" default.
			double yugudistance = Double.parseDouble(zc_distance.getText().toString().trim());
			int driverMonery = ViewUtils.getDriverMonery(yugudistance,priceZc);
			int waitMoney = ViewUtils.getWaitMoney((int)yugudistance*2,priceZc);
			int sub =  driverMonery+waitMoney;
			zc_subtotal.setText(""+sub);
		}
	}
	/**
	 * Posts the order form. A "pass" result opens the waiting screen with the returned order_id;
	 * any other result shows the server's message. The loading view is shown in onStart and
	 * dismissed in onFinish.
	 */
	private void getZCXiadanorder(String cardriver_id,String expect_money,String expect_distance){
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
		}else{
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id",user_id);
			params.addFormDataPart("cardriver_id",cardriver_id);
			params.addFormDataPart("contactphoneno",loginphone);
			params.addFormDataPart("address",address);
			params.addFormDataPart("latitude",""+this.latitude);
			params.addFormDataPart("longitude",""+this.longitude);
			params.addFormDataPart("end_address",""+endaddress);
			params.addFormDataPart("end_latitude",""+xclatitude);
			params.addFormDataPart("end_longitude",""+xclongitude);
			params.addFormDataPart("expect_distance",""+expect_distance);
			params.addFormDataPart("expect_money",expect_money);
			params.addFormDataPart("appname", "飞腾代驾跑腿");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getZCorder_car(),params, new BaseHttpRequestCallback<String>(){
				@Override
				public void onStart(){
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult){
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "专车下单>>" + obj.toString());
						String result = obj.getString("result");
						String message = obj.getString("message");
						// This endpoint signals success with "pass", while the current-orders
						// endpoint uses "1".
						if (result.equals("pass")){
							String order_id = obj.getString("order_id");
							showMessage( ""+message);
							ActivityJumpControl.getInstance(activity).gotoWaitingSpecialActivity(order_id);
						}else{
							showMessage(message);
						}
					}catch (JSONException e){
						LogUtil.showELog(Tag, "专车下单>>" + jsonresult);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorCode,String msg){
					showMessage(getResources().getString(R.string.httperr));
				}

				@Override
				public void onFinish(){
					dismissloading();
				}
			});
		}
	}
	/**
	 * True when the last current-orders response held any order; it blocks new orders and is reset
	 * at the start of each request.
	 */
	private boolean hasordertopay=false;
	/**
	 * Hides the current-order banner, then shows it again only if the server returns one or more
	 * orders.
	 */
	private void getCurrentorders(){
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
		}else{
			hasordertopay=false;
			zhuanche_now_dd.setVisibility(View.GONE);
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id",user_id);
			params.addFormDataPart("appname", "飞腾代驾跑腿");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getZCorder_now(),params, new BaseHttpRequestCallback<String>(){
				@Override
				public void onStart(){
				}

				@Override
				protected void onSuccess(String jsonresult){
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "获取当前专车订单>>" + obj.toString());
						String result = obj.getString("result");
						if(result.equals("1")){
							JSONArray orders = obj.getJSONArray("carorders");
							if(orders.length()>0){
								zhuanche_now_dd.setVisibility(View.VISIBLE);
								hasordertopay=true;
								String now_dd_str = "";
								// One order shows its id, driver name and phone; several show only
								// the count.
								if(orders.length()==1){
									JSONObject oneorder = orders.getJSONObject(0);
									now_dd_str = "您有1个当前订单："+"订单号："+oneorder.getString("order_id")+"   司机："+oneorder.getString("driver_name")+" 电话："+oneorder.getString("driver_contact_phone");
								}else{
									now_dd_str = "您有"+orders.length()+"个订单未处理。" ;
								}
								String now_ddstr = zhuanche_now_dd.getText().toString();
								// The text is replaced only when it differs from what is shown.
								if(!now_dd_str.equals(now_ddstr)){
									zhuanche_now_dd.setText(now_dd_str);
								}
								zhuanche_now_dd.requestFocus();

							}
						}
					}catch (JSONException e){
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorCode,String msg){
					showMessage(getResources().getString(R.string.httperr));
				}

				@Override
				public void onFinish(){
				}
			});
		}
	}
	/**
	 * Requests the price table for a point. The last entry whose is_current_price is "1" becomes
	 * priceZc, and its base price is shown as the subtotal until number() replaces it.
	 */
	private void getZCcar_price(String latitude,String longitude){
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
		}else{
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("latitude",latitude);
			params.addFormDataPart("longitude",longitude);
			params.addFormDataPart("appname", "飞腾代驾跑腿");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getZCcar_price(),params, new BaseHttpRequestCallback<String>(){
				@Override
				public void onStart(){
					// Clearing priceZc first means the table is unset while this request runs, and
					// stays unset if the request fails or no entry is current.
					priceZc = null;
				}

				@Override
				protected void onSuccess(String jsonresult){
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "专车获取价格表>>" + obj.toString());
						if (obj.getString("result").equals("pass")){
							JSONArray pricearry = obj.getJSONArray("car_prices");
							if(pricearry.length()>0){
								for (int i = 0; i < pricearry.length(); i++) {
									String prices = pricearry.getString(i);
									try {
										// A malformed entry is skipped without stopping the loop
										// over the others.
										PriceZc price = JSON.parseObject(prices, PriceZc.class);
										if ("1".equals(price.getIs_current_price())){
											priceZc = price;
										}
									}catch (Exception e){
										e.printStackTrace();
									}
								}
								if(priceZc!=null){
									String price = priceZc.getPrice();
									zc_subtotal.setText(price);
								}
							}else {
								showMessage("该城市还没有价格信息...");
							}
						}else{
							showMessage("该城市还没有价格信息...");
						}
						// Re-applies the mode; in estimate mode this reruns the route search, so
						// the fare is recomputed with the new table.
						viewisonchoseadd();
					}catch (JSONException e){
						e.printStackTrace();
						showMessage(getResources().getString(R.string.jsonerr));
					}
				}

				@Override
				public void onFailure(int errorCode,String msg){
					showMessage(getResources().getString(R.string.httperr));
				}

				@Override
				public void onFinish(){
				}
			});
		}
	}

	@Override
	public void onDestroyView(){
		// Detaching the cached view from its old container lets onCreateView hand it to a new one,
		// since a view can have only one parent.
		if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
		super.onDestroyView();
	}
}
