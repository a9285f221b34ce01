/*
 * Builds and prices a cheap-send errand order (knight_type "2") before handing it to the payment
 * screen. At creation it takes the location held by MyApplication as the pickup point and requests
 * the price table; the current cheap-send row becomes `price`. Edits to weight or goods payment,
 * and addresses returned from the search screen with an AMap driving-route distance, all feed
 * updatasubt. updatasubt adds base price, weight fee, distance fee and goods payment into string
 * fields shown on screen. xiadan validates the form and passes those same fields in a map to the
 * payment activity.
 */
package com.client.qilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.client.qilin.R;
import com.client.qilin.entity.PricePt;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑腿类型-便宜送
 *
 */
public class PTBWMActivity extends BaseActivity implements OnClickListener,OnRouteSearchListener{

	/**
	 * bwm_dj, bwm_psf and bwm_zj show the goods payment, delivery fee and total that updatasubt
	 * writes.
	 */
	private TextView bwm_goodfrom,bwm_goodto,bwm_goodname,bwm_distance,bwm_mph,bwm_name,bwm_phone,bwm_jiage,bwm_weight,bwm_price,bwm_dj,bwm_psf,bwm_zj;
	private TextView bwm_unknowjiage;
	private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private LatLonPoint mStartPoint = null;//起点，
    private LatLonPoint mEndPoint = null;//终点，
    /**
     * pricelist holds the whole table; price is the chosen row and stays null until the price
     * request succeeds, and updatasubt does nothing while it is null.
     */
    private List<PricePt> pricelist=new ArrayList<PricePt>();
    private PricePt price;
    private String Tag="PTBWMActivity";
    private String user_id="";
    /**
     * Amounts are kept as numeric strings defaulting to "0" so they parse before any input;
     * distance is in kilometres once a route is found.
     */
    private String subtotal="0",distance="0",weight="0",front_money="0",good_charge="0",weightMoney="0",distanceMoney="0";
    /**
     * A coordinate of 0 means not yet chosen, and getRouteDistance skips the search while any
     * coordinate is 0.
     */
    private double sendlatitude=0,sendlongitude=0;//送货地址经纬度
    private double receiverlatitude=0,receiverlongitude=0;//收货地址经纬度
    private AMapLocation gdlocation;
    /**
     * Null until the price table arrives; it then holds the delivery fee sent with the order.
     */
    private String knight_charge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.ptbwm_activity);
		user_id=Futile.getValue(context, "customer_id");
		// Route results come back asynchronously through this activity's onDriveRouteSearched.
		mRouteSearch = new RouteSearch(this);//高德地图路径搜索
		mRouteSearch.setRouteSearchListener(this);
		findview();
		// findview must run first because it loads gdlocation; with no location no price is
		// requested, price stays null and xiadan refuses to order.
		if(gdlocation!=null){
			getPaotuiprice();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paotui_xiadan:
			xiadan();
			break;
		case R.id.bwm_back:
			finish();
			break;
		case R.id.bwm_goodfrom:
			// Request code 1 matches the pickup case in onActivityResult, and 2 below matches the
			// destination case.
			ActivityJumpControl.getInstance(activity).gotoSearchLocationActivity(1);
			break;
		case R.id.bwm_goodto:
			ActivityJumpControl.getInstance(activity).gotoSearchLocationActivity(2);
			break;
		case R.id.bwm_unknowjiage:
			// Selecting the unknown-price toggle writes 30 into the goods-payment field, which
			// fires its watcher and recalculates; deselecting leaves the amount as it is.
			if(bwm_unknowjiage.isSelected()){
				bwm_unknowjiage.setSelected(false);
			}else{
				bwm_unknowjiage.setSelected(true);
				bwm_jiage.setText("30");
			}
			break;
		default:
			break;
		}
		
	}
	
	private void findview(){
		gdlocation=((MyApplication) getApplication()).getApplocation();
		findViewById(R.id.bwm_back).setOnClickListener(this);
		findViewById(R.id.bwm_tianjia).setOnClickListener(this);
		findViewById(R.id.bwm_yuyin).setOnClickListener(this);
		findViewById(R.id.paotui_xiadan).setOnClickListener(this);
		bwm_goodfrom=(TextView) findViewById(R.id.bwm_goodfrom);
		bwm_goodfrom.setOnClickListener(this);
		bwm_goodto=(TextView) findViewById(R.id.bwm_goodto);
		bwm_goodto.setOnClickListener(this);
		bwm_goodname=(TextView) findViewById(R.id.bwm_goodname);
		bwm_distance=(TextView) findViewById(R.id.bwm_distance);
		bwm_mph=(TextView) findViewById(R.id.bwm_mph);
		bwm_name=(TextView) findViewById(R.id.bwm_name);
		bwm_phone=(TextView) findViewById(R.id.bwm_phone);
		bwm_jiage=(TextView) findViewById(R.id.bwm_jiage);
		bwm_unknowjiage=(TextView) findViewById(R.id.bwm_unknowjiage);
		bwm_unknowjiage.setOnClickListener(this);
		bwm_weight=(TextView) findViewById(R.id.bwm_weight);
		bwm_price=(TextView) findViewById(R.id.bwm_price);
		bwm_dj=(TextView) findViewById(R.id.bwm_dj);
		bwm_psf=(TextView) findViewById(R.id.bwm_psf);
		bwm_zj=(TextView) findViewById(R.id.bwm_zj);
		//重量配送费变化
		bwm_weight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field becomes "0" so the weight fee and the order still get a parseable
				// number.
				weight=s.toString().trim();
				if (weight.equals("")) {
					weight="0";
				}
				updatasubt();
			}
		});
		//代取货款变化
		bwm_jiage.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				good_charge=s.toString().trim();
				if (good_charge.equals("")) {
					good_charge="0";
				}
				// The text must be a whole number, since Integer.parseInt throws
				// NumberFormatException on input like "12.5".
				front_money=Integer.parseInt(good_charge)+"";
				front_money=Futile.getbignum(front_money, 0);
				
				updatasubt();
			}
		});
		
		// The current location fills the pickup side, so choosing a destination alone is enough to
		// start a route search.
		if(gdlocation!=null){
			bwm_goodfrom.setText(gdlocation.getPoiName()+"");//当前地址
			sendlatitude=gdlocation.getLatitude();
			sendlongitude=gdlocation.getLongitude();
		}
	}
	
	private void updatasubt(){
		// With base 10, weight fee 2, distance fee 3 and goods payment 30, knight_charge becomes
		// "15.0" and subtotal "45.0", as doubles concatenate with a decimal.
		if(price!=null){
			double wMoney=ViewUtils.getPtweightMoney(weight, price);
			double dMoney=ViewUtils.getPtdistanceMoney(distance, price);
			double baseMoney=Double.parseDouble(price.getPrice());
			double frontm=Double.parseDouble(front_money);
			
			knight_charge=(wMoney+dMoney+baseMoney)+"";
			subtotal=(frontm+wMoney+dMoney+baseMoney)+"";
			
			bwm_dj.setText("\uffe5"+front_money);
			bwm_psf.setText("\uffe5"+knight_charge);
			bwm_zj.setText("\uffe5"+subtotal);
			
			// The weight and distance fees are kept separately because the order map sends them as
			// their own entries.
			weightMoney=wMoney+"";
			distanceMoney=dMoney+"";
		}
	}
	
	/**
	 * 下单：bwm_phone,bwm_name,bwm_goodfrom,bwm_goodto,bwm_goodname,bwm_weight
	 */
	private void xiadan(){
		String receiver_phone=bwm_phone.getText().toString().trim();
        String receivername=bwm_name.getText().toString().trim();
        String buy_address=bwm_goodfrom.getText().toString().trim();
        String receiveradd=bwm_goodto.getText().toString().trim();
        String good_name=bwm_goodname.getText().toString().trim();
        String good_weight=bwm_weight.getText().toString().trim();
        String mph=bwm_mph.getText().toString().trim();
        
        // Checks run in order and only the first failure is shown; an address still equal to its
        // hint text counts as empty.
        if (good_name.equals("")) {
			showMessage("物品名称不能为空");
		}else if (buy_address.equals("")||buy_address.equals(context.getResources().getString(R.string.goodfromhint))) {
			showMessage(context.getResources().getString(R.string.goodfromhint));
		}else if (receiveradd.equals("")||receiveradd.equals(context.getResources().getString(R.string.goodtohint))) {
			showMessage(context.getResources().getString(R.string.goodtohint));
		}else if (receivername.equals("")) {
			showMessage("寄件人姓名不能为空");
		}else if (receiver_phone.equals("")) {
			showMessage("收件人电话不能为空");
		}else if (good_weight.equals("")||good_weight.equals("0")||good_weight.contains(".")) {
			showMessage("物品重量必须为大于0的整数");
		}else if (price==null) {
			// Without a current price row there are no fees to send.
			showMessage("该城市还没有价格信息...");
		}else {
			// The house-number entry is appended to the destination address sent with the order.
			receiveradd=receiveradd+mph;
			//开始下单
			Map<String, String> message=new HashMap<String, String>();
			// The single phone entry fills both buy_phone and reciever_phone, as the single name
			// entry fills both name keys further down.
			message.put("buy_phone", receiver_phone);
			message.put("buy_address", buy_address);
			message.put("buy_latitude", sendlatitude+"");
			message.put("buy_longitude", sendlongitude+"");
			message.put("reciever_phone", receiver_phone);
			message.put("reciever_address", receiveradd);
			message.put("reciever_latitude", receiverlatitude+"");
			message.put("reciever_longitude", receiverlongitude+"");
			message.put("good_name", good_name);
			message.put("good_weight", good_weight);
			message.put("good_charge", good_charge);
			// These fee strings are whatever updatasubt or the price callback last stored, or the
			// "0" defaults if no weight, distance or payment was entered.
			message.put("subtotal", subtotal);
			message.put("distance", distance);
			message.put("weight_charge", weightMoney);
			message.put("distance_charge", distanceMoney);
			message.put("order_source", "1");//下单来源，1为APP，2为微商城
			message.put("front_money", front_money);
			message.put("knight_type", "2");//默认便宜送
			message.put("knight_charge", knight_charge);
			message.put("coupon", "");
			message.put("voucher_id", "");
			message.put("buy_name", receivername);
			message.put("reciever_name", receivername);
			
			ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("2",message);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so a cancelled search leaves the address and coordinates
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// 寄货去搜索
			case 1:
				Bundle bundle = data.getExtras();
				String sendaddress = bundle.getString("title");
				// The current coordinate is the default, so a result without lat or lon keeps the
				// earlier point.
				sendlatitude=bundle.getDouble("lat", sendlatitude);
				sendlongitude=bundle.getDouble("lon", sendlongitude);
				
				bwm_goodfrom.setText(sendaddress);
				
				// The search only starts once both pickup and destination have non-zero
				// coordinates.
				getRouteDistance(sendlatitude,sendlongitude,receiverlatitude, receiverlongitude);
				break;
			//目的地去搜索
			case 2:
				Bundle bundle1 = data.getExtras();
				String receiveraddress = bundle1.getString("title");
				receiverlatitude=bundle1.getDouble("lat", receiverlatitude);
				receiverlongitude=bundle1.getDouble("lon", receiverlongitude);
				
				bwm_goodto.setText(receiveraddress);

				getRouteDistance(sendlatitude,sendlongitude,receiverlatitude, receiverlongitude);
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * 按默认驾车策略异步搜索起点到终点的路线，结果在onDriveRouteSearched中处理
	 * 
	 */
	private void getRouteDistance(double startlat, double startlng,
			double endlat, double endlng) {
		// If any coordinate is still 0 no search runs and distance keeps its previous value.
		if ((startlat != 0 && startlng != 0) && (endlat != 0 && endlng != 0)) {
			// For identical points the fees are refreshed with the current distance right away,
			// and the route search still runs.
			if (startlat == endlat && startlng == endlng) {
				// 起始点和目的地相同时先更新费用
				updatasubt();
			}
			// 设置起始点和目的地的经纬度
			mStartPoint = new LatLonPoint(startlat, startlng);
			mEndPoint = new LatLonPoint(endlat, endlng);

			LogUtil.showELog(Tag, "开始搜索路径规划方案>>>"+(mStartPoint!=null&&mEndPoint!=null));
			// 开始搜索路线
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
			// Default driving strategy with no waypoints, avoid areas or avoid road.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
			mRouteSearch.calculateDriveRouteAsyn(query);
		}

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// 1000 is AMap's success code; every other outcome below shows no_result and leaves
		// distance unchanged.
		if (errorCode == 1000) {
			if (result != null && result.getPaths() != null) {
					if (result.getPaths().size() > 0) {

						mDriveRouteResult = result;
						DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
						// The path distance is in metres, so 2345 m becomes "2.345" before
						// formatting; if formatting throws, distance falls back to "0".
						distance=""+drivePath.getDistance()/1000.0F;
						try {
							distance=Futile.getbignum(distance, 1);
						} catch (Exception e) {
							e.printStackTrace();
							distance="0";
						}
						bwm_distance.setText(distance+"公里");
						
						//规划获取的路径之后，更新所有费用
						updatasubt();

					} else {
						showMessage(getResources().getString(R.string.no_result));
					}

				} else {
					showMessage(getResources().getString(R.string.no_result));
				}
			
		} else {
			showMessage(getResources().getString(R.string.no_result));
		}
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int errorCode) {
		
	}
	
	/**获取价格表
	 */
	private void getPaotuiprice(){
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		}else {
			// The request is built from gdlocation's coordinates, which onCreate checked for null
			// before calling here.
			RequestParams params=new RequestParams(this);
			params.addFormDataPart("latitude", gdlocation.getLatitude());
			params.addFormDataPart("longitude", gdlocation.getLongitude());
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getPtprice(),params, new BaseHttpRequestCallback<String>() {

				@Override
				public void onStart() {
					// The loading indicator shown here is dismissed in onFinish.
					showloading();
				}
				
				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj=new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "获取价格表>>"+obj.toString());
						// Only "pass" carries knight_prices; any other result shows the server's
						// message and leaves price null.
						if (obj.getString("result").equals("pass")) {
							String prices=obj.getString("knight_prices");
							pricelist=JSON.parseArray(prices, PricePt.class);
							// Every row is checked, so if several match the cheap-send
							// current-price test, the last one stays in price.
							for (int i = 0; i < pricelist.size(); i++) {
								PricePt pricept=pricelist.get(i);
								if (pricept.getKnight_type().equals("2")&&pricept.getIs_current_price().equals("1")) {//便宜送并且当前生效价格
									price=pricept;
									double unitdis=0,unitwei=0;
										try {
											// A "0" price skips the division; otherwise unit price
											// over unit distance gives a per-km rate, e.g. 3 per 2
											// km is 1.5, and a parse error leaves 0.
											if (pricept.getUnit_price_distance_out_of_basic().equals("0")) {
												unitdis=0;
											}else {
												unitdis=Double.parseDouble(pricept.getUnit_price_distance_out_of_basic())/Double.parseDouble(pricept.getUnit_distance_out_of_basic());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											if (pricept.getUnit_price_weight_out_of_basic().equals("0")) {
												unitwei=0;
											}else {
												unitwei=Double.parseDouble(pricept.getUnit_price_weight_out_of_basic())/Double.parseDouble(pricept.getUnit_weight_out_of_basic());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									
									// Until a distance or weight arrives, the goods payment shows
									// 0 and the delivery fee and total both equal the base price.
									// Whatever was entered before the table came is counted in here.
									bwm_dj.setText("\uffe5"+"0");
									knight_charge=pricept.getPrice();
									bwm_psf.setText("\uffe5"+knight_charge);
									bwm_zj.setText("\uffe5"+knight_charge);
									if (!weight.equals("0")||!distance.equals("0")||!front_money.equals("0")) updatasubt();
									
									// Shows the starting price, starting distance and weight and
									// the per-km and per-kg extra rates, rounded through
									// Futile.getbignum.
									bwm_price.setText("起步价格"+pricept.getPrice()+"元，起步里程"+pricept.getBasic_distance()+"公里，超出起步里程每公里的价格："+Futile.getbignum((unitdis+""), 2)+"元,起步重量"+pricept.getBasic_weight()+"公斤，超出起步重量每公斤的价格："+Futile.getbignum((unitwei+""), 2)+"元。");
								}
							}
						}else {
							String message=obj.getString("message");
							showMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed response shows jsonerr and price remains null.
						showMessage(getResources().getString(R.string.jsonerr));
					}
				}
				
				@Override
				public void onFailure(int errorCode, String msg) {
					// On network failure price stays null, so ordering stays blocked until the
					// screen is opened again with a location.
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
