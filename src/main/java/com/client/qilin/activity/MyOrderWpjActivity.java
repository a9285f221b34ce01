/*
 * Shows a finished order passed in as JSON through the "ordermess" intent extra, lets the user set
 * a star rating and pick a ready-made comment from a dialog, and posts both to the server.
 * onCreate reads the stored customer id, binds the views, then parses the order. The parsed driver
 * and order ids, together with the rating that onRatingChanged stores, are checked in onClick
 * before getOrdercomment sends the request. The server reply's "result" field decides between
 * closing the screen and showing the server's message.
 */
package com.client.qilin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.entity.OrderDJ;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.TimeUtils;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;
import com.client.qilin.view.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class MyOrderWpjActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private String Tag = "MyOrderWpjActivity";
	/**
	 * ratestar stays "0" until the user touches the rating bar, and submit treats "0" as no
	 * rating; driver_id and order_id stay empty if parsing fails, which blocks submission.
	 */
	private String user_id = "", ordermess = "", ratestar = "0", driver_id = "", order_id = "";
	/**
	 * Assigned only in showpjdialog; the option cases in onClick dismiss it, and those cases are
	 * reached only through listeners bound to that dialog's view.
	 */
	private AlertDialog dialog;
	private ImageView xing_img;
	private TextView pldd_orderid, pldd_ordertime, pldd_drivername, pldd_djcs, pldd_star_address,
			pldd_end_address, pldd_waittime, pldd_waitprice, pldd_dances, pldd_money, pldd_pl;
	private RoundedImageView pldd_driverhead;
	private RatingBar pldd_rating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.myorderwpj_activity);
		user_id = Futile.getValue(context, "customer_id");
		findview();
		// Must run after findview, because it writes into the TextViews that findview binds.
		getordermess();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each dialog option writes a fixed phrase into pldd_pl and closes the dialog; that text
		// is what submit later sends as the comment.
		case R.id.pj_my:
			pldd_pl.setText("满意");
			dialog.dismiss();
			break;
		case R.id.pj_fcmy:
			pldd_pl.setText("非常满意");
			dialog.dismiss();
			break;
		case R.id.pj_zyg:
			pldd_pl.setText("这个师傅服务不错 , 赞一个");
			dialog.dismiss();
			break;
		case R.id.pj_yb:
			pldd_pl.setText("这个师傅服务很一般");
			dialog.dismiss();
			break;
		case R.id.pj_bmy:
			pldd_pl.setText("对这个师傅服务不满意");
			dialog.dismiss();
			break;
		case R.id.pldd_back:
			finish();
			break;

		case R.id.pldd_pl:
			showpjdialog();
			break;
		case R.id.pldd_submit:
			String comment = pldd_pl.getText().toString().trim();
			if (!driver_id.equals("") && !order_id.equals("")) {
				if (ratestar.equals("0")) {
					showMessage("您还没有打分呦 ! ");
				} else if (comment.equals("") || comment.equals("再说说您的感受")) {
					showMessage("您还没填写评价内容 ! ");
				} else {
					getOrdercomment(comment);
				}
			} else {
				// Reached when order parsing left either id empty, so the request would lack its
				// keys.
				showMessage(getResources().getString(R.string.jsonerr) + "请退出界面稍后再试");
			}
			break;
		default:
			break;
		}

	}

	private void findview() {
		findViewById(R.id.pldd_back).setOnClickListener(this);
		findViewById(R.id.pldd_submit).setOnClickListener(this);
		pldd_driverhead = (RoundedImageView) findViewById(R.id.pldd_driverhead);
		xing_img = (ImageView) findViewById(R.id.pldd_xing_img);
		pldd_orderid = (TextView) findViewById(R.id.pldd_orderid);
		pldd_ordertime = (TextView) findViewById(R.id.pldd_ordertime);
		pldd_drivername = (TextView) findViewById(R.id.pldd_drivername);
		pldd_djcs = (TextView) findViewById(R.id.pldd_djcs);
		pldd_star_address = (TextView) findViewById(R.id.pldd_star_address);
		pldd_end_address = (TextView) findViewById(R.id.pldd_end_address);
		pldd_waittime = (TextView) findViewById(R.id.pldd_waittime);
		pldd_waitprice = (TextView) findViewById(R.id.pldd_waitprice);
		pldd_dances = (TextView) findViewById(R.id.pldd_dances);
		pldd_money = (TextView) findViewById(R.id.pldd_money);

		pldd_pl = (TextView) findViewById(R.id.pldd_pl);
		pldd_pl.setOnClickListener(this);
		pldd_rating = (RatingBar) findViewById(R.id.pldd_rating);
		pldd_rating.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Only changes made by the user update ratestar; programmatic setRating calls are ignored
		// here.
		if (fromUser) {
			System.out.println("onRatingChanged " + rating);
			// Turns the float into text and strips ".0": 4.0f becomes "4", while a half star such
			// as 3.5f stays "3.5".
			ratestar = ("" + rating).replace(".0", "");
		}
	}

	/**
	 * ------ 初始化订单订单详情 ------
	 */
	private void getordermess() {
		Intent intent = getIntent();
		if (intent != null) {
			ordermess = intent.getStringExtra("ordermess");
			try {
				// Any exception from parsing or filling the views, such as a non-numeric
				// waiting_time at Integer.parseInt, is caught below; ids already assigned before
				// the failure keep their values.
				OrderDJ orderdj = JSON.parseObject(ordermess, OrderDJ.class);
				driver_id = orderdj.getDriver_id();
				order_id = orderdj.getOrder_id();
				String bookTime = orderdj.getBookTime();
				String rateStar = orderdj.getRateStar();
				String avatarUrl = orderdj.getAvatarUrl();
				String jobCount = orderdj.getJobCount();
				String driver_name = orderdj.getDriver_name();
				String start_address = orderdj.getStart_address_label();
				String end_address = orderdj.getEnd_address();
				String waiting_time = orderdj.getWaiting_time();
				String waiting_charge = orderdj.getWaiting_charge();
				String distance = orderdj.getDistance();
				String subtotal = orderdj.getSubtotal();

				pldd_orderid.setText("订单号：" + order_id);
				pldd_ordertime.setText(bookTime);
				pldd_drivername.setText(driver_name);
				// Only the job count is colored red between grey labels; Html.fromHtml turns the
				// markup into styled text.
				String djcs = "<font color='#838383'>代驾</font><font color='#ff0000'>" + jobCount
						+ "</font><font color='#838383'>次</font>";
				pldd_djcs.setText(Html.fromHtml(djcs));
				pldd_star_address.setText(start_address);
				pldd_end_address.setText(end_address);
				// waiting_time must parse as an int before TimeUtils.FormatTime formats it for
				// display.
				pldd_waittime.setText("等待时间：" + TimeUtils.FormatTime(Integer.parseInt(waiting_time)));
				pldd_waitprice.setText("等待价格：" + waiting_charge + "元");
				pldd_dances.setText("行驶里程：" + distance + "Km");
				pldd_money.setText("￥" + subtotal);

				ViewUtils.getXingji(xing_img, rateStar); // 通过转换星级获取原图片

				// An empty avatarUrl leaves the layout's image untouched; a null avatarUrl throws
				// here and ends in the catch below.
				if (!avatarUrl.equals("")) {
					Picasso.with(context).load(avatarUrl).placeholder(R.mipmap.avator_default)
							.error(R.mipmap.avator_default).into(pldd_driverhead);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showMessage(getResources().getString(R.string.jsonerr));
			}
		} else {
			showMessage(getResources().getString(R.string.jsonerr));
		}
	}

	/**********************************************************
	 ******************** 选择评价对话框 *******************
	 **********************************************************/
	private void showpjdialog() {
		// A new dialog is built on each tap and replaces the field; option listeners are bound on
		// the inflated view after show.
		dialog = new AlertDialog.Builder(context, R.style.myDialog_style).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pingjia, null);
		dialog.setView(view);
		dialog.show();
		view.findViewById(R.id.pj_my).setOnClickListener(this);
		view.findViewById(R.id.pj_fcmy).setOnClickListener(this);
		view.findViewById(R.id.pj_zyg).setOnClickListener(this);
		view.findViewById(R.id.pj_yb).setOnClickListener(this);
		view.findViewById(R.id.pj_bmy).setOnClickListener(this);
	}

	/**
	 * 提交评论
	 */
	private void getOrdercomment(String comment) {
		// When no network is available, nothing is sent and only the error text is shown.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			// All form values come from fields set during parsing and rating, plus the fixed app
			// name and the company constant.
			RequestParams params = new RequestParams(MyOrderWpjActivity.this);
			params.addFormDataPart("driver_id", driver_id);
			params.addFormDataPart("order_id", order_id);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("ratestar", ratestar);
			params.addFormDataPart("comment", comment);
			params.addFormDataPart("appname", "星河出行");
			params.addFormDataPart("company", Constants.ComPany);
			// onStart shows the loading indicator and onFinish hides it, so the indicator is
			// cleared after both success and failure.
			HttpRequest.post(URLManager.getOrdercomment(), params, new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "评价订单>>" + obj.toString());
						// "pass" means the comment was accepted and the screen closes; any other
						// value shows the server's message. A missing "result" or "message" key
						// makes org.json throw, which falls into the generic parse-error message.
						if (obj.getString("result").equals("pass")) {
							showMessage("评论成功");
							finish();
						} else {
							String message = obj.getString("message");
							showMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage(getResources().getString(R.string.jsonerr));
					}

				}

				@Override
				public void onFailure(int errorCode, String msg) {
					// HTTP or network failures show a generic message and leave the screen open,
					// so submit can be tapped again.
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
