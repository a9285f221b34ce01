/*
 * Shows the driving-service price tiers for the user's current position. onCreate builds the list,
 * then getbdloc polls the location stored on MyApplication every 300 ms until one is present. Once
 * a location exists, getDaijiaprice posts its latitude and longitude. A successful response fills
 * the adapter with PriceDj tiers, each row showing its period and an HTML price line. The text
 * under the list describes waiting charges taken from the first tier.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.PriceDj;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPriceDJActivity extends BaseActivity implements View.OnClickListener {

	private String Tag = "MyPriceDJActivity";

	private ListView djjgb_listview;
	private TextView djjgb_explain;
	private MyBaseAdapter<PriceDj> adapter;
	
	private AMapLocation location = null;
	/**
	 * Copied from the application location in getbdloc and sent as text, so 30.5 becomes "30.5".
	 */
	private double latitude = 0.0,longitude = 0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);

		setContentView(R.layout.mypricedj_activity);
		
		findview();
		creatAdapter();
		getbdloc();
	}

	/**
	 * 获取定位信息
	 */
	private void getbdloc(){
		location = ((MyApplication) activity.getApplication()).getApplocation();
		// Without a location yet, the method reschedules itself on the handler after 300 ms with
		// no retry limit, so the price request waits until a location appears.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			getDaijiaprice(""+latitude, ""+longitude);
		} else {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getbdloc();
				}
			}, 300);
		}
	}
	
	private void findview() {
		findViewById(R.id.djjgb_back).setOnClickListener(this);
		djjgb_listview = (ListView) findViewById(R.id.djjgb_listview);
		djjgb_explain = (TextView) findViewById(R.id.djjgb_explain);
		
	}

	/**
	 * Rows shown by the adapter; replaced by the parsed prices on success.
	 */
	private List<PriceDj> pricelist = new ArrayList<PriceDj>();
	private void creatAdapter(){
		adapter = new MyBaseAdapter<PriceDj>(MyPriceDJActivity.this, R.layout.mypricedj_activity_item, pricelist) {

			@Override
			protected void initialData(int position, View converView,
					ViewGroup viewgroup) {
				TextView pracedjitem_time = (TextView) converView.findViewById(R.id.pracedjitem_time);
				TextView pracedjitem_prace = (TextView) converView.findViewById(R.id.pracedjitem_prace);
				
				PriceDj message = getItem(position);
				
				String period = message.getPeriod();
				String price = message.getPrice();
				String distance_out = message.getUnit_distance_out_of_basic();
				String price_out = message.getUnit_price_out_of_basic();
				
				pracedjitem_time.setText(period);
				// The price is shown large in orange. The grey part uses distance_out as the
				// billing unit: with distance_out "5" and price_out "20", it reads that each
				// further 5 km costs 20 yuan and a part under 5 km counts as 5 km.
				String source = "<font color='#FFA500' ><big><big>"+price+"</big></big>，</font>" +
						"<font color='#838383' >超过后，每"+distance_out+"公里"+price_out+"元。不足"+distance_out+"公里按"+distance_out+"公里计算</font>";
				pracedjitem_prace.setText(Html.fromHtml(source));
			}
		};
		djjgb_listview.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.djjgb_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	
	/** 
	 * 获取代驾的价格列表
	 */
	private void getDaijiaprice(String latitude, String longitude){

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		}
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("latitude", latitude);
		params.addFormDataPart("longitude", longitude);
		params.addFormDataPart("appname", "示例出行");
		params.addFormDataPart("company", Constants.ComPany);
		HttpRequest.post(URLManager.getDaijiaprice(), params,
			new BaseHttpRequestCallback<String>() {
			@Override
			public void onStart() {
				// The loading indicator appears when the request starts and is dismissed in
				// onFinish, whatever the outcome.
				showloading();
			}

			@Override
			protected void onSuccess(String jsonresult) {
				try {
					JSONObject obj = new JSONObject(jsonresult);
					LogUtil.showELog(Tag, "获取代驾价格表>>" + obj.toString());

					String result = obj.getString("result");
					// This endpoint signals success with "pass", unlike the "1" used by the order
					// list.
					if (result.equals("pass")) {
						String prices = obj.getString("prices");
						// The prices text is a JSON array, so a length of 2 or less means "[]" or
						// shorter, which is treated like a city with no prices.
						if(prices.length()>2){
							pricelist = JSON.parseArray(prices, PriceDj.class);
							adapter.setList(pricelist);
							adapter.notifyDataSetChanged();
							// Waiting rules are read from the first tier only: the free waiting
							// minutes, then the unit price for each further unit of minutes.
							String explain = "\t\t\t司机到达后，可以免费等待"+ pricelist.get(0).getFree_waiting_time() +"分钟。超过后，每"+
									pricelist.get(0).getUnit_time_out_of_basic() +"分钟收取"+
									pricelist.get(0).getUnit_price_waiting()+"元。\n";
							djjgb_explain.setText(explain);
						}else{
							showMessage("该城市还没有价格信息...");
						}
					} else {
						// Any result other than "pass" shows the same no-prices message and leaves
						// the previous rows in place.
						showMessage("该城市还没有价格信息...");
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
