/*
 * Shows the errand price table for the user's current location as a scrolling list. On creation it
 * binds the views and attaches a row adapter to the list. It then polls the application-wide
 * location every 300 ms until one exists, and posts its coordinates to the price-table endpoint. A
 * "pass" response with a non-empty knight_prices array is parsed into PricePt objects that replace
 * the adapter's list. Each row shows a period label and an HTML price text chosen by knight_type,
 * and the back button finishes the screen.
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
import com.client.qilin.entity.PricePt;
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

public class MyPricePTActivity extends BaseActivity implements View.OnClickListener{
	private ListView ptjgb_listview;
	private TextView ptjgb_explain;
	private MyBaseAdapter<PricePt> adapter;
	private String Tag="MyPricePTActivity";
	/**
	 * These keep the location and coordinates from the first non-null read; until then they stay
	 * null and 0.0.
	 */
	private AMapLocation location = null;
	private double latitude=0.0;
	private double longitude=0.0;
	
	/**
	 * Backs the adapter when it is built; a successful response assigns a newly parsed list here
	 * and passes it on with setList.
	 */
	private List<PricePt> pricelist=new ArrayList<PricePt>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.mypricept_activity);
		// findview must run before creatAdapter, which sets the adapter on ptjgb_listview. The
		// adapter must exist before getbdloc, because the request that getbdloc may start at once
		// updates the adapter in its success callback.
		findview();
		creatAdapter();
		getbdloc();
	}

	/***
	 * 获取位置，如果没有获取到，延时300毫秒再获取
	 */
	private void getbdloc() {
		// When the shared location is still null, the method reschedules itself on the activity
		// handler every 300 ms with no limit. The price request is therefore sent once per
		// creation, on the first non-null read.
		location = ((MyApplication) activity.getApplication()).getApplocation();
		if (location != null) {
			latitude=location.getLatitude();
			longitude=location.getLongitude();
			// The coordinates become strings by concatenation, e.g. 30.25 becomes "30.25".
			getPaotuiprice(""+latitude,""+longitude);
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
		findViewById(R.id.ptjgb_back).setOnClickListener(this);
		ptjgb_listview=(ListView)findViewById(R.id.ptjgb_listview);
		ptjgb_explain=(TextView)findViewById(R.id.ptjgb_explain);
	}
		
	
	private void creatAdapter() {
		adapter=new MyBaseAdapter<PricePt>(this, R.layout.mypricedj_activity_item, pricelist) {
			@Override
			protected void initialData(int position,View converView,ViewGroup viewgroup) {
				TextView pracedjitem_time=(TextView)converView.findViewById(R.id.pracedjitem_time);
				TextView pracedjitem_prace=(TextView)converView.findViewById(R.id.pracedjitem_prace);
				PricePt message=getItem(position);
				String period=message.getPeriod();
				String knight_type=message.getKnight_type();
				String price=message.getPrice();//几元
				String basic_distance=message.getBasic_distance();//几公里起步
				String basic_weight=message.getBasic_weight();//公斤
				String distance_out=message.getUnit_distance_out_of_basic();//超过几公里
				String price_distance_out=message.getUnit_price_distance_out_of_basic();//加收几元
				String weight_out=message.getUnit_weight_out_of_basic();//超过几公斤加收几元
				String price_weight_out=message.getUnit_price_weight_out_of_basic();//超重加收
				String toofprice=message.getUnit_price_time_out_of_basic();//每toofbasic分钟	
				// The two time fields are divided by 60 with integer division to get the shown
				// minute figures, e.g. 1800 gives "30" and 90 gives "1". Both are parsed for every
				// row, whatever its type, so each row needs integer strings here.
				String toofbasic=(Integer.parseInt(message.getUnit_time_out_of_basic())/60)+"";//每toofbasic分钟	
				String basictime=(Integer.parseInt(message.getBasic_time())/60)+"";//起步时长(分钟)	
				String source="";
				// Type "2" and every type other than "3" share the distance and weight wording and
				// differ only in the label appended to the period. Type "3" shows the base time
				// and the per-interval queue charge instead.
				if (knight_type.equals("2")) {
					period=period+"\n\n帮我买";
					// The price is orange and doubly enlarged by the nested big tags, and the
					// explanation is grey; Html.fromHtml turns this markup into styled text for
					// the price view.
					source="<font color='#FFA500' ><big><big>"+price+"</big></big></font><font color='#838383'>元("+basic_distance+"公里/"+basic_weight+"公斤起)，超过后，每"
							+distance_out+"公里加收"+price_distance_out+"元.每"+weight_out+"公斤加收"+price_weight_out+"元</font>";
				}else if (knight_type.equals("3")) {
					period=period+"\n\n代排队";
					source="<font color='#FFA500' ><big><big>"+price+"</big></big></font><font color='#838383'>元，("+basictime+"分钟)排队每"+toofbasic+"分钟收费"+toofprice+"元</font>";
				}else {
					period=period+"\n\n帮我送";
					source="<font color='#FFA500' ><big><big>"+price+"</big></big></font><font color='#838383'>元("+basic_distance+"公里/"+basic_weight+"公斤起)，超过后，每"
							+distance_out+"公里加收"+price_distance_out+"元.每"+weight_out+"公斤加收"+price_weight_out+"元</font>";
				}
				pracedjitem_time.setText(period);	
				pracedjitem_prace.setText(Html.fromHtml(source));	
			}
		};
		ptjgb_listview.setAdapter(adapter);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ptjgb_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * 获取价格表
	 */
	private void getPaotuiprice(String latitude,String longitude) {
			// Without a network it shows the error text and returns without posting, and nothing
			// retries later.
			if (!NetworkUtil.isNetAvailable(context)) {
				showMessage(getResources().getString(R.string.httperr));
				return;
			}
			// The form carries the coordinates plus fixed appname and company values. showloading
			// in onStart is paired with dismissloading in onFinish.
			RequestParams params=new RequestParams(this);
			params.addFormDataPart("latitude",latitude);
			params.addFormDataPart("longitude", longitude);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getPtprice(), params , new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					showloading();
				}
				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj=new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "获取跑腿价格表>>"+obj.toString());
						String result=obj.getString("result");
						if (result.equals("pass")) {
							String prices=obj.getString("knight_prices");
							// A length of 2 or less covers an empty array "[]", which gets the
							// same message as a city with no price data.
							if (prices.length()>2) {
								// The parsed list replaces the field and goes to the adapter, and
								// notifyDataSetChanged redraws the rows.
								pricelist=JSON.parseArray(prices, PricePt.class);
								adapter.setList(pricelist);
								adapter.notifyDataSetChanged();
							}else {
								showMessage("该城市还没有价格信息...");	
							}
						}else {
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
