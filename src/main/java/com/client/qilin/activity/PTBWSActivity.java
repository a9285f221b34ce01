/*
 * Collects a send-errand order and posts it. onCreate reads the app's stored location, prefills
 * the sender address from it and loads the price table, but only if that location exists. Choosing
 * either address runs an asynchronous driving route search whose callback sets distance; weight
 * edits set weight. Both feed updatasubt. The fields price, weight, distance, the fee strings and
 * the four coordinates are the state these steps share, and xiadan sends nothing until price is
 * set. The price request and the order post each show a loading indicator from onStart until
 * onFinish.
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
import com.client.qilin.entity.KnightOrderInfo;
import com.client.qilin.entity.PricePt;
import com.client.qilin.fragment.PaotuiFragment;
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
 * 跑腿类型-帮我送
 * The send form: sender and receiver (address, name, phone), goods name and weight. The fee comes
 * from the city's knight_type "1" price row and the driving distance between the two addresses.
 * The order is placed at once (order_new) with the nearest knight and paid later: when the knight
 * has arrived and confirmed the amount, KnightOrderActivity opens PayPTOrderActivity (type "1").
 */
public class PTBWSActivity extends BaseActivity implements OnClickListener,OnRouteSearchListener{

	/**
	 * Form views. bws_goodfrom and bws_goodto also open the address search when tapped, and
	 * bws_psf and bws_zj show the delivery fee and the total.
	 */
	private TextView bws_goodfrom,bws_goodto,bws_goodname,bws_distance,bws_mph,bws_sendname,bws_sendphone,bws_name,bws_phone,bws_weight,bws_price,bws_psf,bws_zj;
	private RouteSearch mRouteSearch;
    /**
     * Holds the last successful driving route search result.
     */
    private DriveRouteResult mDriveRouteResult;
    private LatLonPoint mStartPoint = null;//起点，
    private LatLonPoint mEndPoint = null;//终点，
    /**
     * Every price row of the last table reply; only a row with knight_type "1" and
     * is_current_price "1" is copied into price.
     */
    private List<PricePt> pricelist=new ArrayList<PricePt>();
    /**
     * Stays null until a matching row arrives; while it is null, updatasubt does nothing and
     * xiadan refuses to order.
     */
    private PricePt price;
    private String Tag="PTBWSActivity";
    private String user_id="";
    /**
     * Fee inputs and outputs are kept as text because they are posted unchanged as form fields.
     * "0" means not known yet, and getPaotuiprice reprices only once weight or distance has left
     * "0".
     */
    private String subtotal="0",distance="0",weight="0",weightMoney="0",distanceMoney="0";
    /**
     * Prefilled from the app location in findview and replaced by the search result in
     * onActivityResult.
     */
    private double sendlatitude=0,sendlongitude=0;//寄件地址经纬度
    /**
     * These stay 0 until onActivityResult receives a receiver address.
     */
    private double receiverlatitude=0,receiverlongitude=0;//收件地址经纬度
    /**
     * The location held by MyApplication, read once in findview; when it is null, neither the
     * sender prefill nor the price request happens.
     */
    private AMapLocation gdlocation;
    /**
     * Delivery fee text. It is set to the base price when a row loads and to the full sum by
     * updatasubt.
     */
    private String knight_charge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.ptbws_activity);
		// Posted as c_id with the order.
		user_id=Futile.getValue(context, "customer_id");
		mRouteSearch = new RouteSearch(this);//高德地图路径搜索
		// The listener must be set before any search, since route results arrive only through
		// onDriveRouteSearched.
		mRouteSearch.setRouteSearchListener(this);
		// findview() reads the stored location, which the price request needs.
		findview();
		if(gdlocation!=null){
			getPaotuiprice();
		}
	}

	/**
	 * Back finishes without ordering. The two address fields open a search whose answer returns to
	 * onActivityResult with request code 1 or 2.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bws_xiadan:
			xiadan();
			break;
		case R.id.bws_back:
			finish();
			break;
		case R.id.bws_goodfrom:
			ActivityJumpControl.getInstance(activity).gotoSearchLocationActivity(1);
			break;
		case R.id.bws_goodto:
			ActivityJumpControl.getInstance(activity).gotoSearchLocationActivity(2);
			break;
		default:
			break;
		}
		
	}
	
	private void findview(){
		gdlocation=((MyApplication) getApplication()).getApplocation();
		findViewById(R.id.bws_back).setOnClickListener(this);
		findViewById(R.id.bws_kefu).setOnClickListener(new KefuCallListener(this));
		findViewById(R.id.bws_xiadan).setOnClickListener(this);
		bws_goodfrom=(TextView) findViewById(R.id.bws_goodfrom);
		bws_goodfrom.setOnClickListener(this);
		bws_goodto=(TextView) findViewById(R.id.bws_goodto);
		bws_goodto.setOnClickListener(this);
		bws_goodname=(TextView) findViewById(R.id.bws_goodname);
		bws_distance=(TextView) findViewById(R.id.bws_distance);
		bws_mph=(TextView) findViewById(R.id.bws_mph);
		bws_sendname=(TextView) findViewById(R.id.bws_sendname);
		bws_sendphone=(TextView) findViewById(R.id.bws_sendphone);
		bws_name=(TextView) findViewById(R.id.bws_name);
		bws_phone=(TextView) findViewById(R.id.bws_phone);
		bws_weight=(TextView) findViewById(R.id.bws_weight);
		bws_price=(TextView) findViewById(R.id.bws_price);
		bws_psf=(TextView) findViewById(R.id.bws_psf);
		bws_zj=(TextView) findViewById(R.id.bws_zj);
		//重量配送费变化
		bws_weight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text counts as weight 0, and every edit reprices the order.
				weight=s.toString().trim();
				if (weight.equals("")) {
					weight="0";
				}
				updatasubt();
			}
		});
		
		// Without a location, the sender address stays empty and its coordinates stay 0 until one
		// is chosen.
		if(gdlocation!=null){
			bws_goodfrom.setText(gdlocation.getPoiName()+"");//当前地址
			sendlatitude=gdlocation.getLatitude();
			sendlongitude=gdlocation.getLongitude();
		}
	}
	
	/**
	 * Does nothing until a current price row has been loaded. The delivery fee is weight fee plus
	 * distance fee plus base price, and it is the whole total (nothing is bought on the way).
	 */
	private void updatasubt(){
		if(price!=null){
			// Both fees come from ViewUtils using the current row. Example: price "10", weight fee
			// 2.0 and distance fee 3.5 give knight_charge "15.5"; a whole sum keeps a trailing
			// ".0", such as "10.0".
			double wMoney=ViewUtils.getPtweightMoney(weight, price);
			double dMoney=ViewUtils.getPtdistanceMoney(distance, price);
			double baseMoney=Double.parseDouble(price.getPrice());
			
			knight_charge=(wMoney+dMoney+baseMoney)+"";
			// subtotal is the value the order posts as its total.
			subtotal=knight_charge;
			
			bws_psf.setText("\uffe5"+knight_charge);
			bws_zj.setText("\uffe5"+subtotal);
			
			// Kept so xiadan can post the two parts of the fee separately.
			weightMoney=wMoney+"";
			distanceMoney=dMoney+"";
		}
	}
	
	/**
	 * 下单：bws_goodname,bws_goodfrom,bws_goodto,bws_sendname,bws_sendphone,bws_name,bws_phone,bws_weight
	 */
	private void xiadan(){
		// The fields are read and checked in a fixed order, and only the first failing check is
		// shown.
		String sender_name=bws_sendname.getText().toString().trim();
		String sender_phone=bws_sendphone.getText().toString().trim();
		String receiver_phone=bws_phone.getText().toString().trim();
        String receivername=bws_name.getText().toString().trim();
        String sendaddress=bws_goodfrom.getText().toString().trim();
        String receiveradd=bws_goodto.getText().toString().trim();
        String good_name=bws_goodname.getText().toString().trim();
        String good_weight=bws_weight.getText().toString().trim();
        String mph=bws_mph.getText().toString().trim();
        
        if (good_name.equals("")) {
			showMessage("物品名称不能为空");
		}else if (sendaddress.equals("")) {
			showMessage("请输入寄件地址");
		}else if (receiveradd.equals("")) {
			showMessage("请输入收件地址");
		}else if (sender_name.equals("")) {
			showMessage("寄件人姓名不能为空");
		}else if (sender_phone.equals("")) {
			showMessage("寄件人电话不能为空");
		}else if (receivername.equals("")) {
			showMessage("收件人姓名不能为空");
		}else if (receiver_phone.equals("")) {
			showMessage("收件人电话不能为空");
		}else if (good_weight.equals("")||good_weight.equals("0")||good_weight.contains(".")) {
			showMessage("物品重量必须为大于0的整数");
		}else if (price==null) {
			// Without a current price row there are no fees to send.
			showMessage("该城市还没有价格信息...");
		}else {
			// The bws_mph text is appended directly to the destination address, with no separator.
			receiveradd=receiveradd+mph;
			//开始下单
			Map<String, String> message=new HashMap<String, String>();
			// Coordinates go out as Java double text; for example, 30.5 becomes "30.5".
			message.put("sender_name", sender_name);
			message.put("sender_phone", sender_phone);
			message.put("sender_address", sendaddress);
			message.put("sender_latitude", sendlatitude+"");
			message.put("sender_longitude", sendlongitude+"");
			message.put("reciever_name", receivername);
			message.put("reciever_phone", receiver_phone);
			message.put("reciever_address", receiveradd);
			message.put("reciever_latitude", receiverlatitude+"");
			message.put("reciever_longitude", receiverlongitude+"");
			message.put("good_name", good_name);
			message.put("good_weight", good_weight);
			// This order carries no goods cost and no advance payment, so good_charge and
			// front_money are fixed at "0".
			message.put("good_charge", "0");
			message.put("subtotal", subtotal);
			// The formatted kilometre text from the last route search, or "0" if none has
			// returned.
			message.put("distance", distance);
			message.put("weight_charge", weightMoney);
			message.put("distance_charge", distanceMoney);
			message.put("order_source", "1");//下单来源，1为APP，2为微商城
			message.put("front_money", "0");
			// Must match the knight_type "1" price row chosen in getPaotuiprice.
			message.put("knight_type", "1");//帮我送
			message.put("knight_charge", knight_charge);
			
			// The knight is read at order time; "-1" means no knight nearby.
			String knight_id = PaotuiFragment.getdriverlist();
			if (knight_id == null || knight_id.equals("-1")) {
				showMessage("附近没有配送员");
				return;
			}
			// Reached only with a knight id, so every posted order names a knight.
			getPtXiadanorder(knight_id, message);
		}
	}
	
	/**
	 * 帮我送下单(先下单，配送员确认金额后再支付)
	 */
	private void getPtXiadanorder(String knight_id, Map<String, String> message) {
		// With no network nothing is posted, and the form stays as filled in.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			RequestParams params = new RequestParams(this);
			// The validated fields go out first, followed by the customer id, the knight and the
			// app identity.
			for (String key : message.keySet()) {
				params.addFormDataPart(key, message.get(key));
			}
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getPtXiadanorder(), params, new BaseHttpRequestCallback<String>() {

				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "帮我送下单>>" + obj.toString());
						// On "pass", the reply's orders object is parsed into KnightOrderInfo, its
						// id opens the waiting screen and this form closes. Any other result shows
						// the server's message and keeps the form open.
						if (obj.getString("result").equals("pass")) {
							showMessage("订单已下发 , 请耐心等待");
							KnightOrderInfo orderInfo = JSON.parseObject(obj.getString("orders"), KnightOrderInfo.class);
							ActivityJumpControl.getInstance(activity).gotoWaitingKnightActivity(orderInfo.getOrder_id());
							finish();
						} else {
							showMessage(obj.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage(getResources().getString(R.string.jsonerr));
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled search changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// 寄件地址去搜索
			case 1:
				// getDouble with the current value as its default keeps the old coordinate when
				// the result has no lat or lon.
				Bundle bundle = data.getExtras();
				String sendaddress = bundle.getString("title");
				sendlatitude=bundle.getDouble("lat", sendlatitude);
				sendlongitude=bundle.getDouble("lon", sendlongitude);
				
				bws_goodfrom.setText(sendaddress);
				
				// Each address change searches the route again, but no search runs until the other
				// end is also set.
				getRouteDistance(sendlatitude,sendlongitude,receiverlatitude, receiverlongitude);
				break;
			//收件地址去搜索
			case 2:
				Bundle bundle1 = data.getExtras();
				String receiveraddress = bundle1.getString("title");
				receiverlatitude=bundle1.getDouble("lat", receiverlatitude);
				receiverlongitude=bundle1.getDouble("lon", receiverlongitude);
				
				bws_goodto.setText(receiveraddress);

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
		// A coordinate of exactly 0 means "not chosen yet", so nothing is searched until both ends
		// are set.
		if ((startlat != 0 && startlng != 0) && (endlat != 0 && endlng != 0)) {
			// A search with the same two ends still follows, and its result reprices once more.
			if (startlat == endlat && startlng == endlng) {
				// 起始点和目的地相同时先更新费用
				updatasubt();
			}
			// 设置起始点和目的地的经纬度
			mStartPoint = new LatLonPoint(startlat, startlng);
			mEndPoint = new LatLonPoint(endlat, endlng);

			// Logs whether both points exist before the search.
			LogUtil.showELog(Tag, "开始搜索路径规划方案>>>"+(mStartPoint!=null&&mEndPoint!=null));
			// 开始搜索路线
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
			// The result arrives later through onDriveRouteSearched; nothing here waits for it.
			mRouteSearch.calculateDriveRouteAsyn(query);
		}

	}

	/**
	 * Only driving routes are requested, so the bus, walk and ride callbacks are left empty.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// 1000 is the route search success code; any other code only shows the no-result message.
		if (errorCode == 1000) {
			// A null result, null paths or an empty path list each show the same no-result message
			// and leave distance and fees unchanged.
			if (result != null && result.getPaths() != null) {
					if (result.getPaths().size() > 0) {

						mDriveRouteResult = result;
						// Only the first returned path is used; metres become kilometres.
						DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
						distance=""+drivePath.getDistance()/1000.0F;
						try {
							// For a 12345 m path the text is "12.345" before it goes through
							// Futile.getbignum with argument 1; if that call throws, distance is
							// reset to "0".
							distance=Futile.getbignum(distance, 1);
						} catch (Exception e) {
							e.printStackTrace();
							distance="0";
						}
						// The label shows the same text that is posted as distance.
						bws_distance.setText(distance+"公里");
						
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
		// With no network the table is not loaded, so price stays null and orders are refused.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		}else {
			RequestParams params=new RequestParams(this);
			// The table is requested for the app location, not for the chosen sender address.
			params.addFormDataPart("latitude", gdlocation.getLatitude());
			params.addFormDataPart("longitude", gdlocation.getLongitude());
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getPtprice(),params, new BaseHttpRequestCallback<String>() {

				@Override
				public void onStart() {
					showloading();
				}
				
				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj=new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "获取价格表>>"+obj.toString());
						if (obj.getString("result").equals("pass")) {
							String prices=obj.getString("knight_prices");
							pricelist=JSON.parseArray(prices, PricePt.class);
							// Every row is scanned, and each match replaces price and rewrites the
							// labels.
							for (int i = 0; i < pricelist.size(); i++) {
								PricePt pricept=pricelist.get(i);
								// The last current row with knight_type "1" wins.
								if (pricept.getKnight_type().equals("1")&&pricept.getIs_current_price().equals("1")) {//帮我送并且当前生效价格
									price=pricept;
									// These per-unit prices feed only the description text. A
									// parse failure leaves a value at 0, and a price of "0" skips
									// the division.
									double unitdis=0,unitwei=0;
										try {
											if (pricept.getUnit_price_distance_out_of_basic().equals("0")) {
												unitdis=0;
											}else {
												// For example, a price of "5" per "2" km beyond the
												// basic distance gives 2.5 per km.
												unitdis=Double.parseDouble(pricept.getUnit_price_distance_out_of_basic())/Double.parseDouble(pricept.getUnit_distance_out_of_basic());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											if (pricept.getUnit_price_weight_out_of_basic().equals("0")) {
												unitwei=0;
											}else {
												// For example, a price of "3" per "1" kg beyond the
												// basic weight gives 3.0 per kg.
												unitwei=Double.parseDouble(pricept.getUnit_price_weight_out_of_basic())/Double.parseDouble(pricept.getUnit_weight_out_of_basic());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									
									// Until a distance or weight arrives, the delivery fee and the
									// total both equal the base price. One that came before the
									// table is counted in here.
									knight_charge=pricept.getPrice();
									bws_psf.setText("\uffe5"+knight_charge);
									bws_zj.setText("\uffe5"+knight_charge);
									if (!weight.equals("0")||!distance.equals("0")) updatasubt();
									
									// The per-unit prices pass through Futile.getbignum with
									// argument 2 for display; the base price, basic distance and
									// basic weight appear as sent.
									bws_price.setText("起步价格"+pricept.getPrice()+"元，起步里程"+pricept.getBasic_distance()+"公里，超出起步里程每公里的价格："+Futile.getbignum((unitdis+""), 2)+"元,起步重量"+pricept.getBasic_weight()+"公斤，超出起步重量每公斤的价格："+Futile.getbignum((unitwei+""), 2)+"元。");
								}
							}
						}else {
							// Any result other than "pass" shows the server's message and leaves
							// price as it was.
							String message=obj.getString("message");
							showMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage(getResources().getString(R.string.jsonerr));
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
