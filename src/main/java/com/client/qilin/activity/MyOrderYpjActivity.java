/*
 * Shows the details of an order that has already been rated, without letting the user edit them.
 * onCreate registers the activity with ActivityJumpControl, sets the layout and reads the stored
 * customer id. It then binds the views in findview and fills them in getordermess from the JSON in
 * the "ordermess" intent extra, parsed into OrderDJ. The only action on this screen is the back
 * button, which finishes the activity.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.entity.OrderDJ;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.TimeUtils;
import com.client.qilin.tool.ViewUtils;
import com.client.qilin.view.RoundedImageView;
import com.squareup.picasso.Picasso;

@SuppressWarnings("all")
public class MyOrderYpjActivity extends BaseActivity implements View.OnClickListener {
	private String Tag = "MyOrderYpjActivity";
	private String user_id = "", driver_id = "", order_id = "";
	private ImageView xing_img,xing_img2;
	private TextView ypldd_orderid, ypldd_ordertime, ypldd_drivername, ypldd_djcs, ypldd_star_address,
			ypldd_end_address, ypldd_waittime, ypldd_waitprice, ypldd_dances, ypldd_money, ypldd_comment;
	private RoundedImageView ypldd_driverhead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.myorderypj_activity);
		user_id = Futile.getValue(context, "customer_id");
		// findview must run before getordermess because the view fields stay null until it does;
		// in the other order, the first setText would throw inside the try and the user would see
		// only the JSON error message.
		findview();
		getordermess();
	}

	@Override
	public void onClick(View v) {
		// Only the back button has a click listener, so any other id falls through to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.ypldd_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void findview() {
		findViewById(R.id.ypldd_back).setOnClickListener(this);
		ypldd_driverhead = (RoundedImageView) findViewById(R.id.ypldd_driverhead);
		xing_img = (ImageView) findViewById(R.id.ypldd_xing_img);
		// The layout has two star images, filled later from two different rating fields.
		xing_img2 = (ImageView) findViewById(R.id.ypldd_xing_img2);
		ypldd_orderid = (TextView) findViewById(R.id.ypldd_orderid);
		ypldd_ordertime = (TextView) findViewById(R.id.ypldd_ordertime);
		ypldd_drivername = (TextView) findViewById(R.id.ypldd_drivername);
		ypldd_djcs = (TextView) findViewById(R.id.ypldd_djcs);
		ypldd_star_address = (TextView) findViewById(R.id.ypldd_star_address);
		ypldd_end_address = (TextView) findViewById(R.id.ypldd_end_address);
		ypldd_waittime = (TextView) findViewById(R.id.ypldd_waittime);
		ypldd_waitprice = (TextView) findViewById(R.id.ypldd_waitprice);
		ypldd_dances = (TextView) findViewById(R.id.ypldd_dances);
		ypldd_money = (TextView) findViewById(R.id.ypldd_money);
		ypldd_comment = (TextView) findViewById(R.id.ypldd_comment);
	}

	/**
	 * ------ 初始化订单订单详情 ------
	 */
	private void getordermess() {
		Intent intent = getIntent();
		if (intent != null) {
			// The extra is the whole order serialized as JSON; this activity reads it only here,
			// once, during onCreate.
			String ordermess = intent.getStringExtra("ordermess");
			try {
				// Any exception from parsing or field use is caught below. Views filled before the
				// failure keep their text, and the rest stay as laid out.
				OrderDJ orderdj = JSON.parseObject(ordermess, OrderDJ.class);
				// driver_id is stored but never shown; order_id feeds the order-number line below.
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
				String comment = orderdj.getComment();
				String order_rate = orderdj.getOrder_rate();
				

				ypldd_orderid.setText("订单号：" + order_id);
				ypldd_ordertime.setText(bookTime);
				ypldd_drivername.setText(driver_name);
				// Grey label, red count, grey unit; jobCount goes into the markup as it is, so a
				// count of 12 renders as 代驾12次 with 12 in red.
				String djcs = "<font color='#838383'>代驾</font><font color='#ff0000'>" + jobCount
						+ "</font><font color='#838383'>次</font>";
				// Html.fromHtml turns the font tags into coloured text spans for the TextView.
				ypldd_djcs.setText(Html.fromHtml(djcs));
				ypldd_star_address.setText(start_address);
				ypldd_end_address.setText(end_address);
				// waiting_time must be an integer string. A parse failure skips the price,
				// distance, total, comment, both star images and the avatar.
				ypldd_waittime.setText("等待时间：" + TimeUtils.FormatTime(Integer.parseInt(waiting_time)));
				ypldd_waitprice.setText("等待价格：" + waiting_charge + "元");
				ypldd_dances.setText("行驶里程：" + distance + "Km");
				ypldd_money.setText("￥" + subtotal);
				// Shows the comment text saved with the earlier rating, which the user cannot
				// change here.
				ypldd_comment.setText(comment);

				ViewUtils.getXingji(xing_img, rateStar); // 通过转换星级获取原图片
				// xing_img shows rateStar and xing_img2 shows order_rate, both through the same
				// star-image mapping.
				ViewUtils.getXingji(xing_img2, order_rate); // 通过转换星级获取原图片

				// An empty URL skips loading, so the view keeps whatever image the layout gives
				// it.
				if (!avatarUrl.equals("")) {
					Picasso.with(context).load(avatarUrl).placeholder(R.mipmap.avator_default)
							.error(R.mipmap.avator_default).into(ypldd_driverhead);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showMessage(getResources().getString(R.string.jsonerr));
			}
		} else {
			// Without an intent nothing is parsed, every view keeps its layout text, and only the
			// JSON error message appears.
			showMessage(getResources().getString(R.string.jsonerr));
		}
	}

}
