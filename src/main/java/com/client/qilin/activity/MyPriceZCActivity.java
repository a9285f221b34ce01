/*
 * Displays a car price summary for the user's current location in four text views. On creation it
 * binds the views and polls the application-wide location every 300 ms until one exists, then
 * posts its coordinates to the car price endpoint. From a "pass" response only the first
 * car_prices entry is used. Its start price and base distance are shown as they arrive, while the
 * per-kilometre price and the waiting price are derived by division. The back button finishes the
 * screen.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.client.qilin.R;
import com.client.qilin.entity.PriceZc;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPriceZCActivity extends BaseActivity implements View.OnClickListener{
	private TextView zcjgb_qbj;
	private TextView zcjgb_gljf;
	private TextView zcjgb_jsdw;
	private TextView zcjgb_scf;
	private String Tag="MyPriceDJActivity";
	private AMapLocation location = null;
	private double latitude=0.0;
	private double longitude=0.0;
	
	/**
	 * Holds the parsed car_prices entries after a successful response; only index 0 is displayed.
	 */
	private List<PriceZc> pricelist=new ArrayList<PriceZc>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.mypricezc_activity);
		findview();
		getbdloc();
	}

	/***
	 * 获取位置，如果没有获取到，延时300毫秒再获取
	 */
	private void getbdloc() {
		// While the shared location is null, this retries through the activity handler every 300
		// ms with no upper limit. The first non-null read starts the one price request.
		location = ((MyApplication) activity.getApplication()).getApplocation();
		if (location != null) {
			latitude=location.getLatitude();
			longitude=location.getLongitude();
			getZhuancheprice(""+latitude,""+longitude);
		}else {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getbdloc();
				}
			}, 300);
		}
	}	
	
	
	private void findview() {
		findViewById(R.id.zcjgb_back).setOnClickListener(this);
		zcjgb_qbj=(TextView)findViewById(R.id.zcjgb_qbj);
		zcjgb_gljf=(TextView)findViewById(R.id.zcjgb_gljf);
		zcjgb_jsdw=(TextView)findViewById(R.id.zcjgb_jsdw);
		zcjgb_scf=(TextView)findViewById(R.id.zcjgb_scf);
	}
		

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zcjgb_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 获取专车价格表
	 */
	private void getZhuancheprice(String latitude,String longitude) {
			// Without a network it shows the error text and returns; no later retry happens.
			if (!NetworkUtil.isNetAvailable(context)) {
				showMessage(getResources().getString(R.string.httperr));
				return;
			}
			RequestParams params=new RequestParams(this);
			params.addFormDataPart("latitude",latitude);
			params.addFormDataPart("longitude", longitude);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getZCcar_price(), params , new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					showloading();
				}
				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj=new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "专车获取价格表>>"+obj.toString());
						String result=obj.getString("result");
						if (result.equals("pass")) {
							String prices=obj.getString("car_prices");
							// No list (JSON null) or an empty one, such as "[]", is treated as no
							// price data for the city.
							pricelist=JSON.parseArray(prices, PriceZc.class);
							if (pricelist!=null&&pricelist.size()>0) {
								PriceZc pricezc=pricelist.get(0);
								String price=pricezc.getPrice();
								String basic_distance=pricezc.getBasic_distance();
								String distance_out=pricezc.getUnit_distance_out_of_basic();
								String price_out=pricezc.getUnit_price_out_of_basic();//超过后单价
								String waitprice=pricezc.getUnit_price_waiting();//等待单价
								String outtime=pricezc.getUnit_time_out_of_basic();//超时计费时间单位
								// The per-kilometre price is the surcharge per billing step
								// divided by the step length, e.g. "3" per "0.5" km gives 6.0. If
								// either string fails to parse, the value stays 1. A zero step
								// length throws nothing and yields Infinity, or NaN for 0/0,
								// rather than the fallback.
								double pricedis=1;//每公里价格
								try {
									double priceout=Double.parseDouble(price_out);
									double distanceout=Double.parseDouble(distance_out);
									pricedis=priceout/distanceout;
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								// This divides unit_price_waiting by unit_time_out_of_basic, e.g.
								// "1.5" over "3" gives 0.5. A parse failure of either string
								// leaves 1, and a zero divisor again gives Infinity or NaN.
								double outtwaitp=1;//超时等待价格
								try {
									double outt=Double.parseDouble(outtime);
									outtwaitp=Double.parseDouble(waitprice)/outt;
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
								// Only the start-price text uses the raw strings. The other three
								// go through Futile.getbignum with 1 before a unit suffix is
								// appended, and the derived doubles are first turned into strings
								// such as "6.0".
								zcjgb_qbj.setText(price+"元("+basic_distance+"公里)");	
								zcjgb_gljf.setText(Futile.getbignum(pricedis+"",1)+"元/公里");	
								zcjgb_jsdw.setText(Futile.getbignum(distance_out,1)+"公里一结算");	
								zcjgb_scf.setText(Futile.getbignum(outtwaitp+"",1)+"元/分钟");	
								
							}else {
								showMessage("该城市还没有价格信息...");	
							}
						}else {
							showMessage("该城市还没有价格信息...");
						}
					} catch (JSONException e) {
						// A malformed body, or a missing result or car_prices key, ends here with
						// the JSON error text.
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
