/*
 * Shows the signed-in customer's designated-driver order history as a paged list. onResume and the
 * refresh button call getOrderhistory, which clears the adapter, posts page 0 and replaces
 * orderslist with the parsed orders. When the list comes to rest on its last row twice in a row,
 * getmore posts the page in pagenum and appends the result. The fields orderslist, pagenum and
 * loadmore are shared by both requests, and loadmore stays false while either request is running.
 * Tapping a finished order opens the unrated-order or rated-order screen, chosen by whether its
 * comment is empty.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.OrderDJ;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;
import com.client.qilin.view.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代驾订单
 */
public class MyOrderDJActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Its scroll listener drives paging. Its adapter is built in creatAdapter, so findview must
	 * run first.
	 */
	private ListView djdd_listview;
	private MyBaseAdapter<OrderDJ> adapter;

	private String Tag = "MyOrderDJActivity";
	private String user_id = "";
	/**
	 * Last row position and screen Y recorded at the first bottom stop. Both are reset to 0 after
	 * any idle state that does not end in the hint.
	 */
	private int getLastVisiblePosition = 0;
	private int lastVisiblePositionY = 0;
	private List<OrderDJ> orderslist = new ArrayList<OrderDJ>();
	/**
	 * Page number that getmore will request next. A refresh resets it to 0 and a successful load
	 * adds 1, so after the first load getmore asks for page 1.
	 */
	private int pagenum = 0;
	/**
	 * Scroll paging is allowed only while this is true. It is cleared when a request starts and
	 * set again only after a request returns orders.
	 */
	private boolean loadmore = true;// 滚动加载更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(this.activity).pushActivity(
				this.activity);
		setContentView(R.layout.myorderdj_activity);
		// The customer id is read once here and sent as c_id with every history request.
		user_id = Futile.getValue(context, "customer_id");
		findview();
		creatAdapter();
	}

	private void findview() {
		findViewById(R.id.djdd_back).setOnClickListener(this);
		findViewById(R.id.djdd_refresh).setOnClickListener(this);
		djdd_listview = (ListView) findViewById(R.id.djdd_listview);
		djdd_listview
				.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (scrollState == SCROLL_STATE_IDLE) {
							// Paging needs two idle stops on the last row. Example: with 20 rows,
							// the first stop at position 19, Y 1500 differs from the stored 0,0,
							// so the hint shows and 19,1500 is kept. A second stop at 19,1500
							// matches and calls getmore.
							if (view.getCount() > 0 && view.getLastVisiblePosition() == view
									.getCount() - 1 && loadmore) { // 判断是否滚到最后一行
								View v = view.getChildAt(view.getChildCount() - 1);
								int[] location = new int[2];
								v.getLocationOnScreen(location);// 获取在当前屏幕内的绝对坐标
								int y = location[1];// 最后一行在屏幕上的Y坐标
								// If only one of position or Y matches the stored pair, neither
								// branch runs and the pair is reset below.
								if (view.getLastVisiblePosition() != getLastVisiblePosition
										&& lastVisiblePositionY != y) {
									showMessage("再次拖至底部，即可翻页");
									getLastVisiblePosition = view.getLastVisiblePosition();
									lastVisiblePositionY = y;
									// Returning here skips the reset, so the recorded pair
									// survives until the next idle event.
									return;
								} else if (view.getLastVisiblePosition() == getLastVisiblePosition
										&& lastVisiblePositionY == y) {
									getmore();
								}
							}
							getLastVisiblePosition = 0;
							lastVisiblePositionY = 0;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads from page 0 whenever the user comes back to
		// this screen.
		getOrderhistory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.djdd_back:
			finish();
			break;
		case R.id.djdd_refresh:
			getOrderhistory();
			break;
		default:
			break;
		}
	}

	private void creatAdapter() {
		adapter = new MyBaseAdapter<OrderDJ>(this,
				R.layout.myorderdj_activity_item, orderslist) {

			@Override
			protected void initialData(int position, View converView,
					ViewGroup viewgroup) {
				LinearLayout ll_content = (LinearLayout) converView
						.findViewById(R.id.djppll_content);
				RoundedImageView djdditem_head = (RoundedImageView) converView
						.findViewById(R.id.djdditem_head);
				TextView djdditem_drivername = (TextView) converView
						.findViewById(R.id.djdditem_drivername);
				TextView djdditem_isCurrent = (TextView) converView
						.findViewById(R.id.djdditem_isCurrent);
				ImageView xing_img = (ImageView) converView
						.findViewById(R.id.djdditem_xing_img);
				TextView djdditem_time = (TextView) converView
						.findViewById(R.id.djdditem_time);
				TextView djdditem_comments = (TextView) converView
						.findViewById(R.id.djdditem_comments);
				TextView djdditem_stuatus = (TextView) converView
						.findViewById(R.id.djdditem_stuatus);
				// ordermess is the order's toString text and is passed unchanged to the next
				// screen.
				final OrderDJ orderdj = this.getItem(position);
				final String ordermess = orderdj.toString();
				final String bookTime = orderdj.getBookTime();
				final String isCurrent = orderdj.getIsCurrent();
				final String comment = orderdj.getComment();
				String rateStar = orderdj.getRateStar();// 司机星级
				String avatarUrl = orderdj.getAvatarUrl();// 司机头像
				orderdj.getJobCount();// 服务次数
				String driver_name = orderdj.getDriver_name();
				String status = orderdj.getStatus();

				// An empty avatar URL skips the image load entirely. Otherwise a failed load falls
				// back to the default avatar.
				if (!avatarUrl.equals("")) {
					Picasso.with(MyOrderDJActivity.this.context).load(avatarUrl)
							.placeholder(R.mipmap.avator_default)
							.error(R.mipmap.avator_default).into(djdditem_head);
				}
				djdditem_drivername.setText(driver_name);
				djdditem_time.setText("订单时间：" + bookTime);
				djdditem_stuatus.setText(ViewUtils.getOrderStutus(status));

				// An isCurrent value of "1" marks an order still in progress. It shows no rating
				// text and is not clickable below.
				if (isCurrent.equals("1")) {
					djdditem_isCurrent.setText("当前订单");
					djdditem_comments.setText("");
				} else {
					djdditem_isCurrent.setText("");
					if (comment.equals("")) {
						djdditem_comments.setText("未评价");
					} else {
						djdditem_comments.setText("评价：" + comment);
					}
				}
				// The literal string "null" for the star rating is treated as 0 stars.
				if (!rateStar.equals("null")) {
					ViewUtils.getXingji(xing_img, rateStar);
				} else {
					rateStar = "0";
				}
				ViewUtils.getXingji(xing_img, rateStar);
				ll_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finished orders with an empty comment open the unrated screen. Orders
						// with a comment open the rated screen.
						if (!isCurrent.equals("1")) {
							if (comment.equals("")) {
								ActivityJumpControl
										.getInstance(MyOrderDJActivity.this.activity)
										.gotoMyOrderWpjActivity(ordermess);
							} else {
								ActivityJumpControl
										.getInstance(MyOrderDJActivity.this.activity)
										.gotoMyOrderYpjActivity(ordermess);
							}
						}
					}
				});
			}
		};
		djdd_listview.setAdapter(adapter);
	}

	
	/**
	 * 用户代驾订单历史
	 */
	private void getOrderhistory() {
		// With no network the method returns before touching the list or loadmore, so the current
		// rows stay on screen.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		}
		showloading();
		loadmore = false;// 滚动加载更多
		// The old rows are cleared before the request, so a failed refresh leaves the list empty.
		adapter.removeAll();// 刷新清空原有数据
		pagenum = 0;
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("c_id", user_id);
		params.addFormDataPart("page_number", "0");
		params.addFormDataPart("appname", "示例出行服务");
		params.addFormDataPart("company", Constants.ComPany);
		HttpRequest.post(URLManager.getOrderhistory(), params,
				new BaseHttpRequestCallback<String>() {
					@Override
					public void onStart() {
						showloading();
					}

					@Override
					protected void onSuccess(final String jsonresult) {
						try {
							JSONObject obj = new JSONObject(jsonresult);
							LogUtil.showELog(Tag, "代驾历史订单>>" + obj.toString());
							if (obj.getString("result").equals("pass")) {
								String orders = obj.getString("orders");
								// orderslist is replaced by the parsed page, and getmore later
								// appends to this same list.
								orderslist = JSON
										.parseArray(orders, OrderDJ.class);

								adapter.setList(orderslist);
								adapter.notifyDataSetChanged();

								pagenum++;
								loadmore = true;
								// Jumps back to the first row so the refreshed page is shown from
								// the top.
								djdd_listview.setSelection(0);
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
						// Runs after success or failure, so the loading indicator set in onStart
						// is always dismissed.
						dismissloading();
					}
				});
	}

	/**
	 * 滚动到底部加载下一页订单
	 */
	private void getmore() {
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		}
		showloading();
		loadmore = false;// 滚动加载更多
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("c_id", user_id);
		// The request is sent with the current page counter as text, for example "1" for the first
		// getmore after a refresh.
		params.addFormDataPart("page_number", pagenum+"");
		params.addFormDataPart("appname", "示例出行服务");
		params.addFormDataPart("company", Constants.ComPany);
		HttpRequest.post(URLManager.getOrderhistory(), params,
				new BaseHttpRequestCallback<String>() {
					@Override
					public void onStart() {
						showloading();
					}

					@Override
					protected void onSuccess(final String jsonresult) {
						try {
							JSONObject obj = new JSONObject(jsonresult);
							LogUtil.showELog(Tag, "获取更多>>" + obj.toString());
							if (obj.getString("result").equals("pass")) {
								String orders = obj.getString("orders");
								List<OrderDJ> neworderslist = JSON.parseArray(orders, OrderDJ.class);
								// New orders are appended only when the list already has rows and
								// the page is non-empty. On an empty page only the notice is shown
								// and loadmore stays false, so scroll paging stops until the next
								// refresh.
								if (orderslist != null&& orderslist.size() > 0) {
									if (neworderslist != null&& neworderslist.size() > 0) {
										orderslist.addAll(neworderslist);
										adapter.setList(orderslist);
										adapter.notifyDataSetChanged();
										// The page counter advances only when orders were
										// appended, so a failed or empty page will be requested
										// again by the next load.
										pagenum++;
										loadmore = true;
									} else {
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
						// On failure loadmore stays false, so scroll paging stays off until a
						// refresh succeeds.
						showMessage(getResources().getString(R.string.httperr));
					}

					@Override
					public void onFinish() {
						dismissloading();
					}
				});
	}
}
