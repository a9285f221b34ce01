/*
 * Lists the customer's current designated-driving orders and opens either the payment screen or
 * the driver-waiting screen for a tapped row. onCreate reads the customer id and the type extra,
 * and every onResume reloads the list. A type of "1" reads order ids from Wilddog and fetches each
 * order there; any other type posts to the current-orders endpoint and builds DriverOrderInfo
 * objects from the JSON. Both paths append into orderlist, which the adapter shares, and then call
 * notifyDataSetChanged. creatAdapter runs in onCreate, so the adapter exists before onResume uses
 * it.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.client.qilin.BuildConfig;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.DriverOrderInfo;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;
import com.client.qilin.tool.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.WilddogError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代驾订单列表
 */
public class DangqianDJOrdersActivity extends BaseActivity implements
		View.OnClickListener {
	private String Tag = "DangqianDJOrdersActivity";
	private String user_id = "";
	private String type = "";
	private ListView dqdd_listview;
	private MyBaseAdapter<DriverOrderInfo> adapter;
	private List<DriverOrderInfo> orderlist = new ArrayList<DriverOrderInfo>();
	private Date date = new Date();
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Formatted once, in yyyy-MM-dd HH:mm form, when the activity object is created, and every
	 * row's 接单时间 shows this one value.
	 */
	private String time = format.format(date);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.dangqiandjorders_activity);
		user_id = Futile.getValue(context, "customer_id");
		type = getIntent().getStringExtra("type");
		findview();
		creatAdapter();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list each time the screen returns to the foreground, for
		// example after the payment or waiting screen. Only the exact value "1" picks Wilddog.
		if (type.equals("1")) {
			getCurrentordersFromWilddog();
		} else {
			getCurrentorders();
		}
	}
	private void findview() {
		findViewById(R.id.dqdd_back).setOnClickListener(this);
		dqdd_listview =(ListView) findViewById(R.id.dqdd_listview);
	}
	private void creatAdapter() {
		adapter = new MyBaseAdapter<DriverOrderInfo>(this, R.layout.dangqiandjorder_activity_item, orderlist) {
			@Override
			protected void initialData(int position, View converView,ViewGroup viewgroup) {
				LinearLayout dqdd_item_ll = (LinearLayout) converView.findViewById(R.id.dqdd_item_ll);
				TextView dqdd_order_id = (TextView) converView.findViewById(R.id.dqdd_order_id);
				TextView dqdd_start_address = (TextView) converView.findViewById(R.id.dqdd_start_address);
				TextView dqdd_accept_time = (TextView) converView.findViewById(R.id.dqdd_accept_time);
				TextView dqdd_status = (TextView) converView.findViewById(R.id.dqdd_status);

				DriverOrderInfo message = getItem(position);
				final String order_id = message.getId();
				final String driver_id = message.getDriver_id();
				String address_label = message.getAddress_label();
				String status = message.getStatus();
				// The click handler below branches on this mapped label, not on the raw status
				// code, so changing the label text ViewUtils returns for unpaid orders also
				// changes where a tap goes.
				final String orderstatus = ViewUtils.getDjOrderStatus(status);
				dqdd_order_id.setText("订单号："+order_id);
				dqdd_start_address.setText("出发地点："+address_label);
				dqdd_status.setText(orderstatus);
				dqdd_accept_time.setText("接单时间："+time);
				dqdd_item_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only rows labelled 待支付 go to online payment, with both the order and
						// driver ids; every other status opens the waiting screen with the order
						// id alone.
						if(orderstatus.equals("待支付")){
							ActivityJumpControl.getInstance(activity).gotoOnlinePayDJActivity(order_id,driver_id);
						}else{
							ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(order_id);
						}
					}
				});
			}
		};
		dqdd_listview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dqdd_back:
			finish();
			break;
		}
	}
									/* 获取当前订单 */
	private void getCurrentordersFromWilddog() {
		WilddogController.queryCurrent_order_ids(user_id,
				new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot snapshot) {
						// A null snapshot or value leaves the current list as it is.
						if (snapshot != null
								&& snapshot.getValue() != null) {
							try {
								// The adapter is reset and pointed back at orderlist before the
								// per-order queries start, so this snapshot's results are appended
								// to what is shown.
								adapter.removeAll();
								adapter.setList(orderlist);
								adapter.notifyDataSetChanged();
								// The value is read as a comma-separated id string. For example,
								// "12,15" starts two queries, and each reply adds its order
								// asynchronously, so rows appear in reply order rather than id
								// order.
								String[] orderids = snapshot.getValue()
										.toString().split(",");
								for (int i = 0; i < orderids.length; i++) {
									WilddogController.queryOrderlistener(orderids[i],
											new ValueEventListener() {

												@Override
												public void onDataChange(
														DataSnapshot dataSnapshot) {
													// An order node that is absent, or whose value
													// prints as an empty string, is skipped; any other
													// node is deserialized straight into
													// DriverOrderInfo.
													if (dataSnapshot != null
															&& dataSnapshot
																	.getValue() != null
															&& !""
																	.equals(dataSnapshot
																			.getValue()
																			.toString())) {
														DriverOrderInfo orderinfo = dataSnapshot.getValue(DriverOrderInfo.class);
														orderlist.add(orderinfo);
														adapter.notifyDataSetChanged();
													}
												}

												@Override
												public void onCancelled(
														WilddogError wilddogError) {

												}
											});

								}
							} catch (Exception e) {
								// An exception while splitting ids or registering listeners is
								// only printed, and orders already added stay in the list.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onCancelled(WilddogError error) {
						// Only a failure of the id query is reported, as servererr; failures of
						// the per-order queries are ignored.
						showMessage(getResources().getString(
								R.string.servererr));
					}
				});

	}

									/* 获取当前订单 */
	private void getCurrentorders() {
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		} else {
			showloading();
			// The adapter is reset before the request; rows built in onSuccess are appended to
			// orderlist and passed back through setList.
			adapter.removeAll();
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("appname", BuildConfig.APPNAME);
			params.addFormDataPart("company",Constants.ComPany);
			HttpRequest.post(URLManager.getCurrentorders(), params,
					new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {
							JSONObject obj;
							try {
								obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag, "获取当前订单>>"+obj.toString());
								if (obj.getString("result").equals("pass")) {
									obj.getString("order");
									JSONArray orders = obj.getJSONArray("order");
									if (orders.length() > 0) {
										for (int i = 0; i < orders.length(); i++) {
											DriverOrderInfo driverOrderInfo = new DriverOrderInfo();
											JSONObject orderobj = orders
													.getJSONObject(i);
											// order_id goes through get().toString(), and the
											// other fields use getString. A missing key throws,
											// ending the loop in the JSONException branch: rows
											// already added stay in orderlist, but setList and
											// notifyDataSetChanged are not reached.
											driverOrderInfo.setId(orderobj.get("order_id").toString());
											driverOrderInfo.setAddress_label(orderobj.getString("start_address"));// 出发地点
											driverOrderInfo.setStatus(orderobj.getString("status"));// 订单状态
											driverOrderInfo.setDriver_id(orderobj.getString("driver_id"));
											driverOrderInfo.setDriver_latitude(orderobj.getString("driver_lat"));
											driverOrderInfo.setDriver_longitude(orderobj.getString("driver_lng"));
											driverOrderInfo.setOnline_pay_status(orderobj.getString("online_pay_status"));
											driverOrderInfo.setPay_style(orderobj.getString("pay_style"));
											driverOrderInfo.setDriving_charge(orderobj.getString("driving_charge"));
											driverOrderInfo.setDriver_phone(orderobj.getString("mobile"));
											orderlist.add(driverOrderInfo);
										}
										adapter.setList(orderlist);
										adapter.notifyDataSetChanged();
									} else {
										// A pass reply with an empty order array shows a notice
										// and does not redraw the list.
										showMessage("没有未执行的订单...");
									}
								} else {
									String message = obj.getString("msg");
									showMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showMessage(getResources().getString(
										R.string.jsonerr));
							}
						}

						@Override
						public void onFailure(int errorCode, String msg) {
							showMessage(getResources().getString(
									R.string.httperr));
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, hiding the indicator that was
							// shown before the request and again in onStart.
							dismissloading();
						}
					});
		}
	}
}
