/*
 * Shows the signed-in customer's order history as a paged list, one page per server request. Each
 * resume or refresh tap runs getOrderhistory, which empties the adapter, resets pagenum to 0 and
 * loads page 0; getmore then appends page pagenum and advances it. The loadmore flag gates paging:
 * each request clears it, and only a successful non-empty page sets it again. The scroll listener
 * turns two idle stops at the same bottom position into a getmore call. The adapter binds each
 * OrderZC to a row with computed wait minutes and a total.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.OrderZC;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderZCActivity extends BaseActivity implements
		View.OnClickListener {

	private String Tag = "MyOrderZCActivity";
	private ListView zcdd_listview;
	private MyBaseAdapter<OrderZC> adapter;

	private String user_id = "";

	/**
	 * Index and on-screen y of the bottom row, recorded at the first idle stop at the list end; 0
	 * means nothing is recorded.
	 */
	private int getLastVisiblePosition = 0,lastVisiblePositionY = 0;

	/**
	 * Rows shown by the adapter; getOrderhistory replaces this list with the parsed page 0, and
	 * getmore appends later pages to it.
	 */
	private List<OrderZC> orderslist = new ArrayList<OrderZC>();
	
	//上拉刷新相关
	private int pagenum= 0;
	/**
	 * Set only after a page loads successfully; while false, a drag to the bottom does not request
	 * another page.
	 */
	private boolean loadmore = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);

		setContentView(R.layout.myorderzc_activity);
		// Sent as c_id with every order request.
		user_id = Futile.getValue(context, "customer_id");
		findview();

		// The adapter must exist before onResume, because getOrderhistory calls adapter.removeAll.
		creatAdapter();
	}

	private void findview() {
		findViewById(R.id.zcdd_back).setOnClickListener(this);
		findViewById(R.id.zcdd_refresh).setOnClickListener(this);
		zcdd_listview = (ListView) findViewById(R.id.zcdd_listview);

		zcdd_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging needs two idle stops at the list end. The first records the bottom row's
				// index and y and shows a hint; a second stop at the same index and y loads the
				// next page. For example, with 10 rows, a stop at index 9 and y 1500 stores 9 and
				// 1500, and stopping again at 9 and 1500 calls getmore.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1 && loadmore) {
						View v = view.getChildAt(view.getChildCount() - 1);  
				        int[] location = new int[2];  
				        v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标  
				        int y = location[1];  
						// Both index and y must differ from the stored ones to count as a first
						// stop; any other mismatch falls through to the reset below.
						if(view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y){
							showMessage("再次拖至底部，即可翻页");
							//拖至最后一条时，记录下该条索引位置
							getLastVisiblePosition = view.getLastVisiblePosition();
							lastVisiblePositionY = y;
							// Returning here skips the reset, so the recorded position survives
							// until the next idle stop.
							return;
						}else if(view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y ){
							//再次拖至底部，即可翻页
							getmore();
						}
					}
					// Reached after getmore or after any idle stop that is not a first stop, so
					// the next page needs two fresh stops.
					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads from page 0 and discards pages appended by getmore.
		getOrderhistory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zcdd_back:
			finish();
			break;
		case R.id.zcdd_refresh:
			getOrderhistory();
			break;

		default:
			break;
		}
	}

	private void creatAdapter() {

		adapter = new MyBaseAdapter<OrderZC>(this,
				R.layout.myorderzc_activity_item, orderslist) {

			@Override
			protected void initialData(int position, View converView,
					ViewGroup viewgroup) {
				TextView myorder_item_orderid = (TextView) converView
						.findViewById(R.id.myorder_item_orderid);
				TextView myorder_item_time = (TextView) converView
						.findViewById(R.id.myorder_item_time);
				TextView myorder_item_startdistance = (TextView) converView
						.findViewById(R.id.myorder_item_startdistance);
				TextView myorder_item_enddistance = (TextView) converView
						.findViewById(R.id.myorder_item_enddistance);
				TextView myorder_item_distance = (TextView) converView
						.findViewById(R.id.myorder_item_distance);
				TextView myorder_item_waittimes = (TextView) converView
						.findViewById(R.id.myorder_item_waittimes);
				TextView myorder_item_travelmoneys = (TextView) converView
						.findViewById(R.id.myorder_item_travelmoneys);
				TextView myorder_item_waitelmoneys = (TextView) converView
						.findViewById(R.id.myorder_item_waitelmoneys);
				TextView myorder_item_subtotles = (TextView) converView
						.findViewById(R.id.myorder_item_subtotle);

				OrderZC myOrder = getList().get(position);
				myorder_item_orderid.setText("订单号：" + myOrder.getOrder_id());
				myorder_item_startdistance.setText(myOrder.getStart_address());
				myorder_item_enddistance.setText(myOrder.getEnd_address());
				// A missing distance, either empty or the literal text "null", is shown as 0.
				String distances = myOrder.getDistance();
				if(distances.equals("")||distances.equals("null")){
					distances = "0";
				}
				String wt = "";
				// waiting_time is divided by 60 with integer division, so "150" gives "2"; text
				// that does not parse leaves the field empty.
				try {
					wt = ""+Integer.parseInt(myOrder.getWaiting_time())/60;
				} catch (Exception e) {
					e.printStackTrace();
				}
				myorder_item_distance.setText(Futile.getbignum("" + distances,1));
				myorder_item_waittimes.setText(wt);
				myorder_item_travelmoneys.setText(myOrder.getSubtotal());
				myorder_item_waitelmoneys.setText(myOrder.getWaiting_charge());
				myorder_item_time.setText(myOrder.getCreated_at());
				// The total is the subtotal plus the waiting charge, parsed as integers; for
				// example "30" and "5" give 35.
				int sum = Integer.valueOf(myOrder.getSubtotal())+Integer.valueOf(myOrder.getWaiting_charge());
				myorder_item_subtotles.setText(""+sum);
			}
		};
		zcdd_listview.setAdapter(adapter);
	}

	

	/**
	 * 获取专车历史订单
	 */
	private void getOrderhistory() {
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		}
		showloading();
		// Cleared before the request so a bottom drag cannot page while page 0 is loading; only a
		// result of "1" sets it again.
		loadmore = false;
		adapter.removeAll();
		// pagenum counts loaded pages and is the page number getmore asks for next; after page 0
		// loads it is 1.
		pagenum =0;
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("c_id", user_id);
		params.addFormDataPart("page_number","0");// 页码 int 默认 0
		params.addFormDataPart("appname", "示例出行");
		params.addFormDataPart("company", Constants.ComPany);

		HttpRequest.post(URLManager.getZCcarorder(), params,
				new BaseHttpRequestCallback<String>() {
					@Override
					public void onStart() {
						showloading();
					}

					@Override
					protected void onSuccess(String jsonresult) {
						try {
							JSONObject obj = new JSONObject(jsonresult);
							LogUtil.showELog(Tag, "专车获取历史订单>>" + obj.toString());
							String result = obj.getString("result");
							// On result "1", the parsed list replaces the rows, pagenum becomes 1
							// and the list scrolls to its top. Any other result shows the server
							// message and leaves loadmore false.
							if (result.equals("1")) {
								String orders = obj.getString("carorders");
								orderslist = JSON.parseArray(orders, OrderZC.class);
								adapter.setList(orderslist);
								adapter.notifyDataSetChanged();
								pagenum++;
								loadmore = true;
								zcdd_listview.setSelection(0);
							} else {
								String message = obj.getString("message");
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
						showMessage(getResources().getString(R.string.httperr));
					}

					@Override
					public void onFinish() {
						dismissloading();
					}
				});
	}

	
	/**
	 * ListView上拉刷新更多
	 */
	private void getmore(){
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		}
		showloading();
		loadmore = false;
		// The page number is captured so the response can be matched against pagenum, which a
		// reload may change in the meantime.
		final int page = pagenum;
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("c_id", user_id);
		params.addFormDataPart("page_number",page+"");// 页码 int 默认 0
		params.addFormDataPart("appname", "示例出行");
		params.addFormDataPart("company", Constants.ComPany);
		HttpRequest.post(URLManager.getZCcarorder(), params,
				new BaseHttpRequestCallback<String>() {
					@Override
					public void onStart() {
						showloading();
					}

					@Override
					protected void onSuccess(String jsonresult) {
						try {
							LogUtil.showELog(Tag, "获取更多>>" + jsonresult);
							JSONObject obj = new JSONObject(jsonresult);
							LogUtil.showELog(Tag, "获取更多>>" + obj.toString());
							String result = obj.getString("result");
							// A reload since this request started has made this page stale.
							if (page != pagenum) return;
							if (result.equals("1")) {
								String orders = obj.getString("carorders");
								List<OrderZC> neworderslist = JSON.parseArray(orders, OrderZC.class);
								// A page is appended only when rows are already shown; otherwise
								// the response is dropped and loadmore stays false.
								if(orderslist!=null && orderslist.size()>0){
									if(neworderslist!=null && neworderslist.size()>0){
										orderslist.addAll(neworderslist);
										adapter.setList(orderslist);
										adapter.notifyDataSetChanged();
										pagenum++;
										loadmore = true;
									}else{
										// An empty page ends paging: loadmore stays false until
										// getOrderhistory runs again.
										showMessage("没有更多数据啦~");
									}
								}
							} else {
								String message = obj.getString("message");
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
						// loadmore is not restored on failure, so paging stays off until the next
						// reload.
						showMessage(getResources().getString(R.string.httperr));
					}

					@Override
					public void onFinish() {
						dismissloading();
					}
				});
	}

}
