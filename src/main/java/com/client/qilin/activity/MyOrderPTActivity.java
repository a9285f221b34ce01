/*
 * Lists the current customer's errand orders page by page and opens a detail screen when a row is
 * tapped. onCreate reads the customer id, wires the views and scroll listener in findview, builds
 * the adapter, and then loads page 0 through getOrderhistory. The refresh button also calls
 * getOrderhistory. Reaching the list bottom twice calls getmore, which appends the next page.
 * Three fields are shared across these calls: orderslist holds the rows, pagenum holds the next
 * page to request, and loadmore decides whether the scroll listener may start another request.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.KnightOrderInfo;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.TimeUtils;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderPTActivity extends BaseActivity implements View.OnClickListener {
	private String Tag="MyOrderPTActivity";
	private String user_id="";
	private ListView ptdd_listview;
	/**
	 * These two fields hold the last-visible position and the screen y of the bottom row, recorded
	 * at the first bottom reach. Both are reset to 0 after every idle event that does not return
	 * early, so the second reach must match them exactly.
	 */
	private int getLastVisiblePosition=0;
	private int lastVisiblePositionY=0;
	/**
	 * Backing list for the adapter. A refresh replaces it with the parsed first page, and getmore
	 * appends later pages to it.
	 */
	private List<KnightOrderInfo> orderslist=new ArrayList<KnightOrderInfo>();
	/**
	 * Next page index to request. A refresh sets it to 0, it becomes 1 once the first page loads,
	 * and it grows by one for each non-empty extra page.
	 */
	private int pagenum=0;
	private MyBaseAdapter<KnightOrderInfo> adapter;
	/**
	 * Gate for the scroll listener. It is cleared when a request starts and set again only after a
	 * page with orders arrives, so a second getmore cannot start while one is pending.
	 */
	private boolean loadmore=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.myorderpt_activity);
		user_id=Futile.getValue(context, "customer_id");
		findview();
		// The adapter must exist before getOrderhistory runs, because that method calls
		// adapter.removeAll.
		creatAdapter();
		getOrderhistory();
	}
	private void findview(){
		findViewById(R.id.ptdd_back).setOnClickListener(this);
		findViewById(R.id.ptdd_refresh).setOnClickListener(this);
		ptdd_listview=(ListView)findViewById(R.id.ptdd_listview);
		ptdd_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==SCROLL_STATE_IDLE){
					// Pagination needs the bottom to be reached twice at the same spot
					if (view.getCount()>0&&view.getLastVisiblePosition() == view.getCount() - 1&&loadmore==true) {
						// The screen y of the bottom row tells a real second stop apart from a
						// different resting point. For example, a first stop at row 19 with y 1500
						// stores (19, 1500). A later idle at the same row and y then loads the
						// next page.
						View v = view.getChildAt(view.getChildCount() - 1);  
					    int[] location = new int[2];  
					    v.getLocationOnScreen(location);  
					    int y = location[1];  
					    // Both values must differ from the stored pair to count as a first reach.
					    // If only one differs, neither branch runs and the pair is simply reset.
					    if(view.getLastVisiblePosition()!=getLastVisiblePosition&&lastVisiblePositionY!=y){
					    	showMessage("再次拖至底部，即可翻页");
					    	getLastVisiblePosition=view.getLastVisiblePosition();  
					    	lastVisiblePositionY = y;  
					    	return ;
					    }else if(view.getLastVisiblePosition()==getLastVisiblePosition&&lastVisiblePositionY==y){
					    	getmore();
					    }
					}
					// This is reached after a load, after a stop that does not match, or when the
					// list is not at the bottom. Any scroll away therefore restarts the two-step
					// sequence.
					getLastVisiblePosition=0;  
			    	lastVisiblePositionY = 0; 
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ptdd_back:
			finish();
			break;
		case R.id.ptdd_refresh:
			// A refresh reloads from page 0 and drops any extra pages already shown.
			getOrderhistory();
			break;
		default:
			break;
		}
	}
	private void creatAdapter(){
		adapter=new MyBaseAdapter<KnightOrderInfo>(this,R.layout.myorderpt_activity_item,orderslist) {
			@Override
			protected void initialData(int position, View converView,ViewGroup viewgroup) {
				LinearLayout ll_content=(LinearLayout)converView.findViewById(R.id.ptppll_content);
				TextView ptdditem_orderid=(TextView) converView.findViewById(R.id.ptdditem_orderid);
				TextView ptdditem_status=(TextView) converView.findViewById(R.id.ptdditem_status);
				TextView ptdditem_send_address=(TextView) converView.findViewById(R.id.ptdditem_send_address);
				TextView ptdditem_receiver_address=(TextView) converView.findViewById(R.id.ptdditem_receiver_address);
				TextView ptdditem_det=(TextView) converView.findViewById(R.id.ptdditem_det);
				TextView ptdditem_times=(TextView) converView.findViewById(R.id.ptdditem_times);
				KnightOrderInfo myOrder=getItem(position);
				String type=myOrder.getKnight_type();
				final String status=myOrder.getStatus();
				String statu=ViewUtils.getPtOrderStutus(status);
				String item_from="";
				String item_to="";
				String item_det="";
				// knight_type "2" shows the purchase and receiving addresses, "3" shows the queue
				// location, content and duration, and any other value uses sender and receiver.
				// For example, type "2" with subtotal 12, distance 3 and weight 1 gives the detail
				// line "12元/3公里/1公斤".
				if(type.equals("2")){
					 item_from="购："+myOrder.getBuy_address();
					 item_to="收："+myOrder.getReciever_address();
					 item_det=myOrder.getSubtotal()+"元/"+myOrder.getDistance()+"公里/"+myOrder.getGood_weight()+"公斤";
				}else if(type.equals("3")){
					item_from="排队位置:"+myOrder.getList_address();
					item_to="排队内容:"+myOrder.getList_content();
					// list_time is parsed as an integer before TimeUtils.FormatTime2 formats it
					// into the duration text.
					int lt=Integer.parseInt(myOrder.getList_time());
					String listtime=TimeUtils.FormatTime2(lt);
					item_det=myOrder.getSubtotal()+"元/"+listtime;
				}else{
					 item_from="寄："+myOrder.getSender_address();
					 item_to="收："+myOrder.getReciever_address();
					 item_det=myOrder.getSubtotal()+"元/"+myOrder.getDistance()+"公里/"+myOrder.getGood_weight()+"公斤";
				}
				
				ptdditem_orderid.setText("订单编号:"+myOrder.getId());
				ptdditem_send_address.setText(""+item_from);
				ptdditem_receiver_address.setText(""+item_to);
				ptdditem_times.setText(myOrder.getCreated_at());
				ptdditem_det.setText(item_det);
				ptdditem_status.setText(statu);
				// The order is serialized to JSON on every bind and captured by this row's
				// listener, so a tap sends the order bound at that moment.
				final String ordermess=JSON.toJSONString(myOrder);
				ll_content.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivityJumpControl.getInstance(activity).gotoMyOrderPTMessActivity(ordermess);
					}
				});
			}
		};
		ptdd_listview.setAdapter(adapter);
	}
	private void getOrderhistory(){
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
			return ;
		}
		showloading();
		// The gate is cleared and the rows are emptied before the request, so the scroll listener
		// cannot page while the first page loads.
		loadmore=false;
		adapter.removeAll();
		pagenum=0;
		RequestParams params=new RequestParams(this);
		params.addFormDataPart("c_id", user_id);
		params.addFormDataPart("page_number", "0");
		params.addFormDataPart("appname", "示例出行");
		params.addFormDataPart("company", Constants.ComPany);
		HttpRequest.post(URLManager.getPtOrderhistory(),params,new BaseHttpRequestCallback<String>() {
			@Override
			public void onStart() {
				showloading();
			}
			@Override
			protected void onSuccess(String jsonresult) {
				try {
					JSONObject obj=new JSONObject(jsonresult);
					LogUtil.showELog(Tag, "跑腿历史订单>>"+obj.toString());
					if(obj.getString("result").equals("pass")){
						String orders=obj.getString("orders");
						// The field is replaced rather than filled, so later getmore calls append
						// to this new list.
						orderslist=JSON.parseArray(orders, KnightOrderInfo.class);
						adapter.setList(orderslist);
						adapter.notifyDataSetChanged();
						// After the first page, pagenum is 1, so the next getmore requests page 1.
						pagenum++;
						loadmore=true;
						ptdd_listview.setSelection(0);
					}else{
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
	private void getmore(){
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
			return;
		}
		showloading();
		loadmore=false;
		RequestParams params=new RequestParams(this);
		params.addFormDataPart("c_id", user_id);
		// Sends the stored page index. For example, after a refresh and one successful extra page,
		// this sends "2".
		params.addFormDataPart("page_number", ""+pagenum);
		params.addFormDataPart("appname", "示例出行");
		params.addFormDataPart("company", Constants.ComPany);
		HttpRequest.post(URLManager.getPtOrderhistory(),params,new BaseHttpRequestCallback<String>() {
			@Override
			public void onStart() {
				showloading();
			}
			@Override
			protected void onSuccess(String jsonresult) {
				try {
					JSONObject obj=new JSONObject(jsonresult);
					LogUtil.showELog(Tag, "获取更多>>"+obj.toString());
					if(obj.getString("result").equals("pass")){
						String orders=obj.getString("orders");
						List<KnightOrderInfo> neworderslist=JSON.parseArray(orders, KnightOrderInfo.class);
						// Pages are appended only when orders are already shown and the new page
						// has entries. An empty page shows the no-more-data message and leaves
						// loadmore false, so further bottom reaches do nothing until a refresh.
						if(orderslist!=null&&orderslist.size()>0){
							if(neworderslist!=null&&neworderslist.size()>0){
								orderslist.addAll(neworderslist);
								adapter.setList(orderslist);
								adapter.notifyDataSetChanged();
								pagenum++;
								loadmore=true;
							}else{
								showMessage("没有更多数据啦~");
							}
						}
					}else{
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
