/*
 * Shows one driver's profile and reviews, then places a one-tap order with that driver. The
 * profile arrives as JSON in the "drivermess" intent extra, and the customer's start coordinates
 * come from the same intent; findview parses both before the reviews are fetched by POST. Tapping
 * the order button attaches dirlistener to the driver's Wilddog node through getDriverStatus. The
 * order request (getOrder_oneclick) is sent only when that node holds a value. The flag isok and
 * the pair dirwild/dirlistener are shared by the click handler, the listener and the lifecycle
 * methods, which detach the listener on back, destroy or exit.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.Comments;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.geomap.AMapUtil;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;
import com.client.qilin.tool.WilddogController;
import com.client.qilin.view.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.Wilddog;
import com.wilddog.client.WilddogError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverMessActivity extends BaseActivity implements View.OnClickListener {
	private String Tag = "DriverMessActivity";
	private TextView drimes_title,drimes_distance,drimes_experience,drimes_ordersnum;
	private RoundedImageView drimes_head;
	private ImageView drimes_xing_img,drimes_huangguan;
	private ListView drimes_listview;
	private TextView drimes_ok;
	private MyBaseAdapter<Comments> adapter;
	/**
	 * Raw JSON of a DriversInfo, parsed in findview; driver_id is taken from it, so findview must
	 * run before any request that sends driver_id.
	 */
	private String drivermess ="";
	private String user_id ="";
	private String latitude ="";
	private String longitude ="";
	private String driver_id="";
	private String address ="";
	private String phone="";
	/**
	 * The value "0" marks an order without a predicted trip; getOrder_oneclick then leaves out the
	 * distance, charge and destination fields.
	 */
	private String driving_charge ="";
	private String distance="";
	private String endaddress ="";
	private String endlatitude="";
	private String endlongitude="";
	/**
	 * True while a new order may be started; the click handler clears it as soon as the status
	 * listener is attached, so a second tap gets the "already sent" notice instead of a second
	 * listener.
	 */
	private boolean isok =true;
	/**
	 * Replaced wholesale by the parsed server list, so the adapter must be handed the new
	 * reference each time.
	 */
	private List<Comments> commentlist =new ArrayList<Comments>();
	private DriversInfo drivers;
	//查询司机的监听器，如果司机状态为不可用，提示不能下单
	private Wilddog dirwild;
	/**
	 * This listener fires once. Every branch detaches it and nulls dirwild, so later status
	 * changes cannot place a second order. Where isok turns true again (cancelled, or no network
	 * at order time) the listener is kept for the next tap.
	 */
	private ValueEventListener dirlistener = new ValueEventListener() {
		@Override
		public void onCancelled(WilddogError arg0) {
			showMessage("当前司机正在休息中，请返回首页重新选择司机下单");
			isok = true;
			if(dirwild !=null){
				dirwild.removeEventListener(dirlistener);
				dirwild =null;
			}
		}
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			// An empty node is taken to mean the driver is unavailable; no order is sent in this
			// case.
			if(dataSnapshot.getValue()==null){
				showMessage("当前司机正在忙碌中，请返回首页给其他司机下单");
				if(dirwild !=null){
					dirwild.removeEventListener(dirlistener);
					dirwild =null;
					dirlistener = null;
				}
			}else{
				if(dirwild !=null){
					dirwild.removeEventListener(dirlistener);
					dirwild =null;
				}
				// The order is posted only after the driver's node has been seen non-empty, and
				// only after the listener is removed, so this runs at most once per attach.
				getOrder_oneclick();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.drivermess_activity);
		Intent intent = getIntent();
		if(intent !=null){
			// getStringExtra returns null for any extra the caller did not put, replacing the ""
			// defaults of these fields.
			drivermess = intent.getStringExtra("drivermess");
			latitude = intent.getStringExtra("latitude");
			longitude =intent.getStringExtra("longitude");
			address =intent.getStringExtra("address");
			phone =intent.getStringExtra("phone");
			driving_charge = intent.getStringExtra("driving_charge");
			distance =intent.getStringExtra("distance");
			endaddress =intent.getStringExtra("endaddress");
			endlatitude =intent.getStringExtra("endlatitude");
			endlongitude =intent.getStringExtra("endlongitude");
			user_id = Futile.getValue(context, "customer_id");
			// Order matters: findview fills driver_id and the list view, creatAdapter needs the
			// list view, and getDrivercomments sends driver_id.
			findview();
			creatAdapter();
			getDrivercomments();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dirwild !=null){
			dirwild.removeEventListener(dirlistener);
			dirwild =null;
			dirlistener = null;
		}
	}
	
	private void findview(){
		drimes_listview = (ListView)findViewById(R.id.drimes_listview);
		findViewById(R.id.drimes_back).setOnClickListener(this);
		findViewById(R.id.drimes_ok).setOnClickListener(this);
		drimes_title = (TextView)findViewById(R.id.drimes_title);
		drimes_huangguan = (ImageView)findViewById(R.id.drimes_huangguan);
		drimes_head = (RoundedImageView)findViewById(R.id.drimes_head);
		drimes_xing_img = (ImageView)findViewById(R.id.drimes_xing_img);
		drimes_distance = (TextView)findViewById(R.id.drimes_distance);
		drimes_experience = (TextView)findViewById(R.id.drimes_experience);
		drimes_ordersnum = (TextView)findViewById(R.id.drimes_ordersnum);
		drivers = JSON.parseObject(drivermess, DriversInfo.class);
		driver_id = drivers.getId();
		drimes_title.setText(drivers.getName() + "(" +drivers.getAccount()+")");
		// A crown value of "1" shows the badge; INVISIBLE keeps its layout space so the title does
		// not shift.
		if(drivers.getIs_crown().equals("1")){
			drimes_huangguan.setVisibility(View.VISIBLE);
		}else{
			drimes_huangguan.setVisibility(View.INVISIBLE);
		}
		String head = drivers.getDriver_portrait_url();
		// An empty URL skips Picasso and keeps the head image from the layout; a failed load falls
		// back to avator_default.
		if(!head.equals("")){
			LogUtil.showELog(Tag, head);
			Picasso.with(context)
				.load(head)
				.error(R.mipmap.avator_default)
				.into(drimes_head);
		}
		//根据坐标计算出两者之间的距离
		double dis = AMapUtil.getDaistance(Double.parseDouble(latitude), Double.parseDouble(longitude), Double.parseDouble(drivers.getLatitude()), Double.parseDouble(drivers.getLongitude()));
		// The result is divided by 1000 for the kilometre label: for example, dis = 2345 gives the
		// string "2.345", which Futile.getbignum formats with argument 1 before display.
		String bigmun = Futile.getbignum((dis/1000) + "", 1);
		drimes_distance.setText("距离："+bigmun+"公里");
		drimes_experience.setText(drivers.getExperience());
		drimes_ordersnum.setText(drivers.getCompleted_orders_number());
		ViewUtils.getXingji(drimes_xing_img, drivers.getStars());
	}
	@Override
	public void onBackPressed() {
		// The listener is detached after the activity starts finishing, so a status change cannot
		// trigger an order from a closing screen.
		super.onBackPressed();
		if(dirwild !=null){
			dirwild.removeEventListener(dirlistener);
			dirwild =null;
			dirlistener = null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drimes_back:
			if(dirwild !=null){
				dirwild.removeEventListener(dirlistener);
				dirwild =null;
				dirlistener = null;
			}
			finish();
			break;
		case R.id.drimes_ok:
			// Without a customer phone no order can be sent; the dialog's confirm button closes
			// this screen so the number can be entered on the previous one.
			if(phone.equals("")){//如果为空，表示没有输入手机号,需要给提示
				Futile.dialogdefault(context, "温馨提示", "请输入客户电话", "知道了", "", 
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}, 
						null);
				return;
			}
			if(!NetworkUtil.isNetAvailable(context)){
				showMessage(getResources().getString(R.string.httperr));
			}else{
				// The flag is cleared right after the listener is attached, before any status
				// arrives, so taps made while waiting are rejected.
				if(isok){
					getDriverStatus();
					isok =false;
				}else{
					showMessage("订单已下发，请稍后");
				}
			}
			break;
		}
	}
	private void creatAdapter(){
		// Each row shows a review's star image, text and creation time from the Comments item at
		// that position.
		adapter = new MyBaseAdapter<Comments>(this, R.layout.drivermess_activity_item, commentlist) {
			@Override
			protected void initialData(int position, View converView, ViewGroup viewgroup) {
				TextView drimessitem_comment = (TextView)converView.findViewById(R.id.drimessitem_comment);
				TextView drimessitem_time = (TextView)converView.findViewById(R.id.drimessitem_time);
				ImageView drimessitem_xing_img = (ImageView)converView.findViewById(R.id.drimessitem_xing_img);
				Comments comments =getItem(position);
				String comment = comments.getComment();
				String ratestart = comments.getRatestart();
				String created_at = comments.getCreated_at();
				ViewUtils.getXingji(drimessitem_xing_img, ratestart);
				drimessitem_comment.setText(comment);
				drimessitem_time.setText(created_at);
			}
		};
		drimes_listview.setAdapter(adapter);
	}
	
	//查看司机是否可用
	private void getDriverStatus(){
		// With an empty driver id no listener is attached, yet the caller still clears isok.
		if((driver_id !=null) && (!driver_id.equals(""))){
			// The returned reference is kept so the lifecycle methods and the listener can detach
			// it later.
			dirwild =WilddogController.addDriverlistener(driver_id, dirlistener);
		}
	}
	/**
	 * 获取司机的评论列表
	 */
	private void getDrivercomments(){
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
		}else{
			//准备参数
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("driver_id", driver_id);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("appname", "星河出行");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getDrivercomments(), params,new BaseHttpRequestCallback<String>() {

				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "获取司机评论数据>>"+obj.toString());
						String result = obj.getString("result");
						if(result.equals("pass")){
							String comments =obj.getString("list");
							// A new list object is built, so setList is needed before
							// notifyDataSetChanged; notifying alone would redraw the old, empty
							// list.
							commentlist =JSON.parseArray(comments, Comments.class);
							adapter.setList(commentlist);
							adapter.notifyDataSetChanged();
						}else{
							// Any result other than "pass" is shown as "no reviews yet", without
							// the server's message.
							showMessage("暂无评价");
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
					// Runs after success or failure, pairing with showloading in onStart.
					dismissloading();
				}
			});
		}
		
	}
	
	//代驾一键下单
	private void getOrder_oneclick(){
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
			// Resetting the flag lets the user tap again once the network is back.
			isok = true;
		}else{
			//准备参数
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("driver_id", driver_id);
			params.addFormDataPart("amount", 1);
			params.addFormDataPart("contactphoneno", phone);
			params.addFormDataPart("address", address);
			// Predicted distance, charge and destination are sent only when a charge was
			// estimated, meaning the value is anything but "0".
			if(!driving_charge.equals("0")){
				params.addFormDataPart("prediction_distance", distance);
				params.addFormDataPart("prediction_driving_charge", driving_charge);
				params.addFormDataPart("end_address", endaddress);
				params.addFormDataPart("end_lat", endlatitude+"");
				params.addFormDataPart("end_lng", endlongitude+"");
			}
			params.addFormDataPart("latitude", latitude+"");
			params.addFormDataPart("longitude", longitude+"");
			params.addFormDataPart("request", "orderalldriver");
			params.addFormDataPart("appname", "星河出行");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getOrder_oneclick2(),params,new BaseHttpRequestCallback<String>() {

				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "代驾下单>>"+obj.toString());
						String result = obj.getString("result");
						if(result.equals("pass")){
							String order_id =obj.getString("order_id");
							showMessage("订单已下发 , 请耐心等待");
							// The server's order_id is passed to the waiting screen, and this
							// screen closes so back navigation skips it.
							ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(order_id);
							finish();
						}else{
							String message = obj.getString("msg");
							showMessage(message);
							//提示拨打客服
							if(Constants.DJ_kefuphone.equals("")){
								Constants.DJ_kefuphone = Constants.defaultkefuphone;//客服电话
							}
							Futile.dialogdefault(context, "温馨提示", "系统繁忙，未下单成功\n可以拨打我们的客服："+Constants.DJ_kefuphone, "拨打", "取消", 
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// ACTION_DIAL only opens the dialer with the number
											// filled in; the user still has to place the call.
											Intent intent = new Intent(Intent.ACTION_DIAL);
											Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
											intent.setData(data);
									        startActivity(intent); 
										}
									}, 
									null);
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
					// After any finished request the flag stays false, so further taps on this
					// screen only show the "already sent" notice.
					isok = false;
				}
			});
		}
	}
}
