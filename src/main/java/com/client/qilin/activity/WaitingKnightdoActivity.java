/*
 * Shows a map for one order while a rider handles it, tracking the device's own position with AMap
 * and the order and rider through Wilddog. The map's location layer starts the location client.
 * The first successful fix attaches the order-status subscription. Each order update places start
 * and end markers. Depending on the status, it either re-subscribes to the rider's location or
 * closes the screen. Rider location updates redraw the rider marker, and closelistener releases
 * both subscriptions when the screen finishes or is destroyed.
 */
package com.client.qilin.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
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
import com.amap.api.services.core.LatLonPoint;
import com.client.qilin.R;
import com.client.qilin.entity.KnightOrderInfo;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.WilddogController;
import com.client.qilin.view.RoundedImageView;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.Wilddog;
import com.wilddog.client.WilddogError;

import org.json.JSONArray;
import org.json.JSONException;

public class WaitingKnightdoActivity extends BaseActivity implements OnClickListener,AMapLocationListener,LocationSource {


	private String Tag = "WaitingKnightActivity";
	private String order_id = "";
	private String knight_id = "";
	private String phone = "";

	/**
	 * Latest device fix. It stays 0 until the first successful location, and the order listener is
	 * attached only after that fix, so type 2 and type 3 routes start from a real position.
	 */
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * Rider position, taken from elements 0 and 1 of the rider location array.
	 */
	private double knight_latitude= 0;
	private double knight_longitude= 0;
	private Wilddog statuswilddog = null;
	private Wilddog knightwilddog = null;
	private LatLonPoint mStartPoint = null;
	private LatLonPoint mEndPoint = null;
	/**
	 * Once true, start and end points are no longer recomputed. Only knight_type 1 and 3 set it.
	 */
	private boolean roteisok = false;


	private String status = "";
	private String knight_type = "";
	private KnightOrderInfo orderinfo;

	private RoundedImageView wkdo_head;
	private TextView wkdo_driver_name;
	private TextView wkdo_acc;

	private MapView mapView;
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;


	/**
	 * 订单状态监听
	 */
	private ValueEventListener statusListener = new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			if (dataSnapshot!=null&&dataSnapshot.getValue() != null) {
				// The snapshot value is re-serialized with fastjson so it can be mapped onto
				// KnightOrderInfo.
				String ordstr = JSON.toJSONString(dataSnapshot.getValue());
				orderinfo = JSON.parseObject(ordstr,KnightOrderInfo.class);
				// This logs the status from the previous update, because it runs before status is
				// overwritten.
				LogUtil.showDLog(Tag,"status>>"+status);
				status = orderinfo.getStatus();
				knight_id = orderinfo.getKnight_id();
				knight_type = orderinfo.getKnight_type();
				if(roteisok==false){
					if(knight_type.equals("1")){
						mStartPoint = orderinfo.getSenderPoint();
						mEndPoint = orderinfo.getRecieverPoint();
						roteisok = true;
					}else if(knight_type.equals("2")) {
						// For type 2, roteisok stays false, so this choice is made again on every
						// update. In status 2, 6 or 7 the route runs from the device's last fix to
						// the buy point; any other status switches it to buy point then receiver,
						// for example after moving from 6 to 8.
						if(status.equals("2")||status.equals("6")||status.equals("7")){
							mStartPoint = new LatLonPoint(latitude,longitude);
							mEndPoint = orderinfo.getBuyPoint();

						}else{
							mStartPoint = orderinfo.getBuyPoint();
							mEndPoint = orderinfo.getRecieverPoint();
						}
					}else if(knight_type.equals("3")) {
						mStartPoint = new LatLonPoint(latitude,longitude);
						mEndPoint = orderinfo.getListPoint();
						roteisok = true;
					}
					// Markers are drawn only when both points are set; an unmatched knight_type
					// leaves them unchanged.
					if (mStartPoint!=null&&mEndPoint!=null){
						addmapmark();
					}

				}
				// Statuses 2, 6, 7, 8 and 9 all drop the current rider subscription before
				// querying again, so only one Wilddog reference feeds knightlocListener.
				if(status.equals("2")){// 开始跟踪骑士位置
					if(knightwilddog!=null){
						knightwilddog.removeEventListener(knightlocListener);
						knightwilddog = null;
					}
					knightwilddog = WilddogController.queryKnightsOnlineloc(knight_id, knightlocListener);
				}else if(status.equals("3")){// 配送员取消
					// Statuses 3 and 5 wait for the dialog's confirm button before closing, while
					// status 4 closes at once.
					Futile.dialogdefault(context, "温馨提示", "对不起，您的订单已经被配送员取消", "确定", "", new OnClickListener() {
						@Override
						public void onClick(View v) {
							finishact();
						}
					}, null);

				}else if(status.equals("4")){
					finishact();

				}else if(status.equals("5")){// 后台取消
					Futile.dialogdefault(context, "温馨提示", "对不起，您的订单已经被后台取消", "确定", "", new OnClickListener() {
						@Override
						public void onClick(View v) {
							finishact();
						}
					}, null);

				}else if(status.equals("6")||status.equals("7")){

					if(knightwilddog!=null){
						knightwilddog.removeEventListener(knightlocListener);
						knightwilddog = null;
					}
					knightwilddog = WilddogController.queryKnightsOnlineloc(knight_id, knightlocListener);

				}else if(status.equals("8")){

					if(knightwilddog!=null){
						knightwilddog.removeEventListener(knightlocListener);
						knightwilddog = null;
					}
					knightwilddog = WilddogController.queryKnightsOnlineloc(knight_id, knightlocListener);
				}else if(status.equals("9")){

					if(knightwilddog!=null){
						knightwilddog.removeEventListener(knightlocListener);
						knightwilddog = null;
					}
					knightwilddog = WilddogController.queryKnightsOnlineloc(knight_id, knightlocListener);
				}else if(status.equals("10")){// 验货完毕
					showMessage("验货完毕，结束跑腿！");
					// Status 10 shows the message, then finishes after a 300 ms delay on the
					// activity's handler.
					getHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							finishact();

						}
					}, 300);
				}
			}
		}
		@Override public void onCancelled(WilddogError e) {

		} };
	/**
	 * 骑士位置信息监听
	 */
	private ValueEventListener knightlocListener = new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			if(dataSnapshot!=null&&dataSnapshot.getValue()!=null){
				String locstr = JSON.toJSONString(dataSnapshot.getValue());
				try {
					// The rider location is read as a JSON array of latitude then longitude. A
					// value that isn't an array, or has fewer than two numbers, throws
					// JSONException, which is printed, and the marker stays where it was.
					JSONArray locobj = new JSONArray(locstr);
					knight_latitude = locobj.getDouble(0);
					knight_longitude = locobj.getDouble(1);
					LogUtil.showDLog(Tag, "knight_latitude>>"+knight_latitude);
					LogUtil.showDLog(Tag, "knight_longitude>>"+knight_longitude);
					addknightmark();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onCancelled(WilddogError wilddogError) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the shared ActivityJumpControl stack.
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.waitingknightdo_activity);
		// The order key is used when the status subscription is attached after the first fix.
		order_id = getIntent().getStringExtra("order_id");
		findview(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wkdo_back:
			finishact();
			break;
		case R.id.wkdo_flushdriving:
			// Manual refresh repeats the same drop-then-query sequence using knight_id from the
			// latest order update.
			if(knightwilddog!=null){
				knightwilddog.removeEventListener(knightlocListener);
				knightwilddog = null;
			}
			knightwilddog = WilddogController.queryKnightsOnlineloc(knight_id, knightlocListener);
			break;
		default:
			break;
		}
	}

	private void finishact() {

		// Subscriptions are released before finish. onDestroy calls closelistener again, and that
		// second call skips both removes because the references are already null.
		closelistener();
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// AMap's MapView must receive the activity's lifecycle calls to render and release
		// correctly.
		mapView.onResume();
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
		super.onDestroy();
		closelistener();
		// Stops and destroys the location client so no more fixes arrive after the map is gone.
		deactivate();
		mapView.onDestroy();
		mapView = null;
	}


	private void findview(Bundle savedInstanceState) {
		findViewById(R.id.wkdo_back).setOnClickListener(this);
		findViewById(R.id.wkdo_flushdriving).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.mapView);
		// The map view needs the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		// Guards against configuring the map twice.
		if (aMap == null) {
			aMap =mapView.getMap();
			setUpMap();
		}
	}
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		// With this activity set as LocationSource, enabling the location layer makes the map call
		// activate, which starts location updates.
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位

	}

	/**
	 * Set by the first successful fix. It gates the one-time zoom and the order subscription.
	 */
	private boolean initStatus = false;

	private Marker knighmarker = null;
	private Marker startmarker = null;
	private Marker endmarker = null;

	private void addmapmark(){
		// Old markers are removed first, so each order update leaves exactly one start marker and
		// one end marker.
		if (startmarker!=null){
			startmarker.remove();
		}if (endmarker!=null){
			endmarker.remove();
		}
		startmarker = aMap.addMarker(new MarkerOptions()
				.position(new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude()))
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_fa))));
		endmarker = aMap.addMarker(new MarkerOptions()
				.position(new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude()))
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shou))));

	}

	private void addknightmark(){
		LatLng knightlatlng = new LatLng(knight_latitude, knight_longitude);
		if(knighmarker!=null){
			knighmarker.remove();
		}
		knighmarker = aMap.addMarker(new MarkerOptions().position(knightlatlng)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ptweizhi_icon))));
		// The camera recentres on the rider at zoom 14 on every location update.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(knightlatlng, 14));
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are ignored once deactivate has cleared mListener.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null&& amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
				LogUtil.showELog(Tag,"getbdloc>>>>>");
				// Runs only on the first successful fix; later fixes just update latitude and
				// longitude.
				if(initStatus==false){
					aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
					initStatus = true;
					statuswilddog = WilddogController.addknOrderlistener(order_id, statusListener);// 首次定位后开始监听订单状态
				}
			} else {
				// A failed fix is only logged; the client keeps trying at its set interval.
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				LogUtil.showELog("AmapErr", errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The client is built once. Later activate calls only replace the listener, because
		// mlocationClient is no longer null.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(context);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);// 设置定位监听
			mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
			// With an interval of 10000 ms, a fix is requested every 10 seconds.
			mLocationOption.setInterval(10000);// 设置定位间隔,单位毫秒
			mlocationClient.setLocationOption(mLocationOption);// 设置定位参数
			mlocationClient.startLocation();// 开始定位
		}
	}

	/**
	 * 销毁定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Cleared so that a later activate builds a fresh client.
		mlocationClient = null;
	}

	/**
	 * The order-status and rider-location subscriptions are released here.
	 */
	private void closelistener() {
		if(statuswilddog!=null){
			statuswilddog.removeEventListener(statusListener);
		}
		statuswilddog=null;
		statusListener = null;
		if(knightwilddog!=null){
			knightwilddog.removeEventListener(knightlocListener);
		}
		knightwilddog=null;

	}
}
