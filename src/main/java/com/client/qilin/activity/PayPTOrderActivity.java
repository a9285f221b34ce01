/*
 * Runs the payment screen for an errand order in one of four modes, chosen by the "type" extra:
 * paying an existing order again, paying to create a new order from a parameter map, paying a
 * price difference pushed through Wilddog, and paying the goods charge beyond the deposit.
 * onCreate loads the stored customer id and balance and binds the views. It then either renders
 * the amounts directly or registers a Wilddog listener whose callbacks re-render them through
 * upuidata or upuidata2, and both of those set actsubpay. The pay button subtracts any coupon and,
 * when the balance option is selected, the stored balance, then calls one network method.
 * Balance-only calls close the screen when the server answers "pass", while online calls hand a
 * charge to Pingpp, whose result comes back in onActivityResult; cangotopay blocks new submissions
 * while a request runs.
 */
package com.client.qilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.entity.KnightOrderInfo;
import com.client.qilin.fragment.PaotuiFragment;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.WilddogController;
import com.pingplusplus.android.Pingpp;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.Wilddog;
import com.wilddog.client.WilddogError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPTOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag passed to LogUtil by the callbacks and listeners below.
	 */
	private String Tag = "PayPTOrderActivity";

	/**
	 * Stored customer id; every request below sends it as c_id.
	 */
	private String user_id = "";
	/**
	 * Account balance in yuan as a string, read once in onCreate. It is parsed with
	 * Double.parseDouble wherever amounts are computed, so onCreate replaces an empty or "null"
	 * stored value with "0". Calls that mix balance and online payment send this whole value as
	 * balance.
	 */
	private String credit = "";
	private String front_money = "";
	/**
	 * "-1" is the placeholder for an unset charge; the type 1 order listener replaces a "-1" it
	 * receives with the subtotal.
	 */
	private String knight_charge = "-1";
	private String subtotal = "0";

	private String type = "";// 1= 全额再次支付，2:下单到指定配送员，3:两次支付，4:货到付款
	private String knight_type = "";// 订单类型：2立即发单，3排队发单
	private String order_id = "";
	private String knight_id = "";
	private String voucher_id = "0";// 优惠券id
	/**
	 * For type 2 this map is replaced by the one in the "message" extra, and every create-order
	 * request copies all of its entries as form fields.
	 */
	private Map<String, String> message = new HashMap<String, String>();// 订单参数
	/**
	 * Request code that routes the coupon picker's result to the coupon branch of
	 * onActivityResult.
	 */
	private final int SELECT_COOPON_CODE = 1111;
	private String coupon_id = "";// 优惠券id
	/**
	 * Stays 0 until a coupon is accepted, so every subtraction of it leaves the amount unchanged
	 * when no coupon has been chosen.
	 */
	private double coupon_money;// 优惠券金额

	/**
	 * Set true in onResume and cleared only in onDestroy, so it stays true while the screen is
	 * paused.
	 */
	public static boolean onact = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.payptorder_activity);
		// credit must be normalised before findview runs, because findview compares it with "0" to
		// preselect the balance option and also displays it.
		user_id = Futile.getValue(context, "customer_id");
		credit = Futile.getValue(context, "credit");
		if (credit.equals("") || credit.equals("null")) {
			credit = "0";
		}

		Intent intent = getIntent();
		// The caller must pass "type"; a missing extra is null and the equals calls below would
		// throw.
		type = intent.getStringExtra("type");

		findview();
		if (type.equals("1")) {
			knight_id = intent.getStringExtra("knight_id");
			order_id = intent.getStringExtra("order_id");
			// For type 1 the pay button stays disabled until the order listener reports status
			// "7".
			payord_gotopay.setEnabled(false);
			orderStatus = WilddogController.addknOrderlistener(order_id,
					orderStatusListener);
		} else if (type.equals("2")) {
			// The map must hold knight_type, subtotal and front_money, plus knight_charge when
			// knight_type is "2" or list_charge otherwise; a missing knight_type throws at the
			// next comparison.
			message = (Map<String, String>) intent.getSerializableExtra("message");
			knight_type = message.get("knight_type");

			subtotal = message.get("subtotal");
			front_money = message.get("front_money");
			// With knight_type "2" the whole subtotal is due and the charge line reads as a
			// delivery fee. Any other value makes only front_money due and labels list_charge as a
			// queue fee.
			if (knight_type.equals("2")) {
				knight_charge = message.get("knight_charge");
				kc = "配送费";
				actsubpay = subtotal;
			} else {
				knight_charge = message.get("list_charge");
				kc = "排队费";
				actsubpay = front_money;
			}
			upuidata();
		} else if (type.equals("3")) {
			knight_id = intent.getStringExtra("knight_id");
			order_id = intent.getStringExtra("order_id");
			// Type 3 has no amounts yet; the listener registered here supplies the difference and
			// renders it through upuidata2.
			addpricestatus();
		} else if (type.equals("4")) {
			// Type 4 computes the amount due from the order's goods charge and deposit each time
			// the order changes.
			knight_id = intent.getStringExtra("knight_id");
			order_id = intent.getStringExtra("order_id");
			orderStatus2 = WilddogController.addknOrderlistener(order_id,
					orderStatusListener2);
		}
	}

	/**
	 * Watches only the order's "price_difference" child, and each value it receives becomes the
	 * new amount due through upuidata2.
	 */
	private void addpricestatus() {
		wilddogdifference = WilddogController.addknOrdervaluelistener(order_id,
				"price_difference", price_difference);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onact = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onact = false;
		// Each listener is removed and both of its references are cleared, so Wilddog stops
		// calling back into the destroyed screen. Only the references that were set for the
		// current type are non-null.
		if (orderStatus != null) {
			orderStatus.removeEventListener(orderStatusListener);
			orderStatus = null;
			orderStatusListener = null;
		}
		if (wilddogdifference != null) {
			wilddogdifference.removeEventListener(price_difference);
			wilddogdifference = null;
			price_difference = null;
		}
		if (orderStatus2 != null) {
			orderStatus2.removeEventListener(orderStatusListener2);
			orderStatus2 = null;
			orderStatusListener2 = null;
		}
	}

	private void shoudialog() {
		// The default number is written into the shared static field, so later readers of
		// DJ_kefuphone also see it.
		if (Constants.DJ_kefuphone.equals("")) {
			Constants.DJ_kefuphone = Constants.defaultkefuphone;
		}
		Futile.dialogdefault(
				context,
				"",
				"对不起，您的附近没有配送员。\n如需服务请拨打" + Constants.DJ_kefuphone,
				"拨打",
				"取消",
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:"
								+ Constants.DJ_kefuphone);
						intent.setData(data);
						startActivity(intent);
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payorder_back:
			finish();
			break;
		case R.id.payord_yue:// 余额支付

			// Turning the balance off shows the full amount minus the coupon. An online channel is
			// then forced, keeping Alipay if it is selected and falling back to WeChat otherwise.
			if ((payord_yue.isSelected())) {
				payord_yue.setSelected(false);
				payord_topay.setText(Html
						.fromHtml("应付金额：<font color='#FF8C50'>"
								+ Futile.getbignum(
										""
												+ (Double
														.parseDouble(actsubpay) - coupon_money),
										0) + "</font>元"));
				if (payord_payofzfb.isSelected()) {
					zffs = "alipay";
					payord_payofzfb.setSelected(true);
					payord_payofwx.setSelected(false);
				} else {
					zffs = "wx";
					payord_payofwx.setSelected(true);
					payord_payofzfb.setSelected(false);
				}
			} else {
				payord_yue.setSelected(true);
				// Example: actsubpay "30", coupon 5 and credit 10 give sub 25 and sudpay 15, so 15
				// is shown and the online channel is kept. With credit 40, sudpay is -15 and the
				// else branch shows 0.
				double sub = (Double.parseDouble(actsubpay) - coupon_money);
				double cre = Double.parseDouble(credit);

				double sudpay = sub - cre;
				payord_topay.setText(Html
						.fromHtml("应付金额：<font color='#FF8C50'>"
								+ (sudpay < 0 ? 0 : Futile.getbignum(""
										+ sudpay, 0)) + "</font>元"));

				if (sudpay > 0) {
					if (payord_payofzfb.isSelected()) {
						zffs = "alipay";
						payord_payofzfb.setSelected(true);
						payord_payofwx.setSelected(false);
					} else {
						zffs = "wx";
						payord_payofwx.setSelected(true);
						payord_payofzfb.setSelected(false);
					}
				} else {
					// When the balance covers everything, the channel is cleared and both online
					// options are deselected. An empty zffs with the balance selected is what the
					// pay handler treats as a pure balance payment.
					zffs = "";
					payord_topay.setText(Html
							.fromHtml("应付金额：<font color='#FF8C50'>" + 0
									+ "</font>元"));
					payord_payofwx.setSelected(false);
					payord_payofzfb.setSelected(false);
				}
			}
			break;
		case R.id.ll_select_coupon:// 选择优惠券
			// Blocking coupons for types 3 and 4 keeps coupon_money at 0 for the modes rendered by
			// upuidata2, which does not subtract it.
			if (type.equals("3") || type.equals("4")) {
				// 补差,货到付款支付
				showMessage("补差价无法使用优惠券");
				return;
			}
			Intent intent = new Intent(activity, MyCouponActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", "paument");
			intent.putExtra("couponType", "跑腿");
			startActivityForResult(intent, SELECT_COOPON_CODE);
			break;
		case R.id.payord_payofwx:// 微信支付
			zffs = "wx";
			payord_payofwx.setSelected(true);
			payord_payofzfb.setSelected(false);
			break;
		case R.id.payord_payofzfb:// 支付宝支付
			zffs = "alipay";
			payord_payofzfb.setSelected(true);
			payord_payofwx.setSelected(false);
			break;
		case R.id.payord_gotopay:// 去付款
			// False while any request started below is still running, so repeated taps do nothing
			// until that request's onFinish runs.
			if (cangotopay) {
				// The pay handler needs an online channel, or the balance option, or both.
				if (zffs.equals("") && !payord_yue.isSelected()) {
					Futile.dialogdefault(context, "温馨提示", "请选择支付方式!",
							"确定", "", null, null);
					showMessage("请选择支付方式!");
					break;
				}
				// Amount due in yuan after the coupon; the branches below convert it to fen only
				// for online calls.
				double sub = (Double.parseDouble(actsubpay) - coupon_money);
				if (payord_yue.isSelected()) {// 使用余额支付
					double cre = Double.parseDouble(credit);

					double sudpay = sub - cre;
					if (sudpay > 0) {// 余额不足，需在线支付
						// The balance alone falls short and no online channel is chosen, so
						// nothing is sent.
						if (zffs.equals("")) {
							Futile.dialogdefault(context, "温馨提示",
									"余额不足!请选择支付方式或添加优惠券", "确定", "", null,
									null);
							showMessage("余额不足!");
						} else {
							if (type.equals("1")) {
								// The online amount is the shortfall in whole fen, e.g. 15 gives
								// "1500". The whole stored credit is sent as balance, not just the
								// part being used.
								getPTCharge_for_order("" + Math.round(sudpay * 100),
										credit);
							} else if (type.equals("2")) {
								// This local knight_id hides the field. Type 2 takes the courier
								// id from PaotuiFragment at tap time, while the other types use
								// the id passed in the intent.
								String knight_id = PaotuiFragment.getdriverlist();
								if (knight_id == null
										|| knight_id.equals("-1")) {
									showMessage("附近没有配送员");
									shoudialog();// 没有配送员
									return;
								}
								// A knight_type other than "2" or "3" falls through both branches
								// and sends no request.
								if (knight_type.equals("2")) {
									getPtcharge_for_create_order(knight_id, ""
											+ Math.round(sudpay * 100), credit);
								} else if (knight_type.equals("3")) {
									getPtcharge_for_create_list(knight_id, ""
											+ Math.round(sudpay * 100), credit);
								}
							} else {
								// Types 3 and 4 pay the rest of the price difference online.
								getPTCharge_for_order("" + Math.round(sudpay * 100),
										credit);
							}
						}
					} else {// 纯余额支付
						if (type.equals("1")) {
							// Balance-only calls send yuan as Java prints a double, so a sub of 25
							// is sent as "25.0" rather than the whole-fen string used online.
							getPTBalancepayorder("" + sub);
						} else if (type.equals("2")) {
							String knight_id = PaotuiFragment.getdriverlist();
							if (knight_id == null || knight_id.equals("-1")) {
								showMessage("附近没有配送员");
								shoudialog();// 没有配送员
								return;
							}
							if (knight_type.equals("2")) {
								getPtbalance_pay_create_order(knight_id, ""
										+ sub);
							} else if (knight_type.equals("3")) {
								getPtbalance_pay_create_list(knight_id, ""
										+ sub);
							}
						} else {
							// Types 3 and 4 both settle a difference from the balance through the
							// same endpoint.
							getPTbalance_pay_difference("" + sub);
						}
					}
				} else {// 不使用余额
					if (type.equals("1")) {
						// Without the balance option, "0" is sent as balance and the whole sub
						// goes online in fen.
						getPTCharge_for_order("" + Math.round(sub * 100), "0");
					} else if (type.equals("2")) {
						String knight_id = PaotuiFragment.getdriverlist();
						if (knight_id == null || knight_id.equals("-1")) {
							showMessage("附近没有配送员");
							shoudialog();// 没有配送员
							return;
						}
						if (knight_type.equals("2")) {
							getPtcharge_for_create_order(knight_id, ""
									+ Math.round(sub * 100), "0");
						} else if (knight_type.equals("3")) {
							getPtcharge_for_create_list(knight_id, ""
									+ Math.round(sub * 100), "0");
						}
					} else {
						// Types 3 and 4 pay the price difference online.
						getPTCharge_for_order("" + Math.round(sub * 100), "0");
					}
				}
			}
			break;
		}
	}

	/**
	 * Bound in findview, which onCreate calls before any type branch, so upuidata and upuidata2
	 * can use them.
	 */
	private TextView payord_front_money;
	private TextView payord_knight_charge;
	private TextView payord_subtotal;
	private TextView payord_yue;
	private TextView payord_payofwx;
	private TextView payord_payofzfb;
	private TextView payord_topay;
	private TextView payord_gotopay;
	private LinearLayout ll_select_coupon;// 选择优惠券
	private TextView tv_select_coupon;// 选择优惠券
	private TextView tv_coupon_money;// 优惠券金额

	private void findview() {
		findViewById(R.id.payorder_back).setOnClickListener(this);

		payord_gotopay = (TextView) findViewById(R.id.payord_gotopay);
		payord_gotopay.setOnClickListener(this);
		payord_front_money = (TextView) findViewById(R.id.payord_front_money);
		payord_knight_charge = (TextView) findViewById(R.id.payord_knight_charge);
		payord_subtotal = (TextView) findViewById(R.id.payord_subtotal);
		payord_yue = (TextView) findViewById(R.id.payord_yue);
		payord_yue.setOnClickListener(this);
		payord_topay = (TextView) findViewById(R.id.payord_topay);
		payord_payofwx = (TextView) findViewById(R.id.payord_payofwx);
		payord_payofwx.setOnClickListener(this);
		payord_payofzfb = (TextView) findViewById(R.id.payord_payofzfb);
		payord_payofzfb.setOnClickListener(this);
		// 优惠券
		ll_select_coupon = (LinearLayout) findViewById(R.id.ll_select_coupon);
		tv_select_coupon = (TextView) findViewById(R.id.tv_select_coupon);
		tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);
		ll_select_coupon.setOnClickListener(this);

		// A nonzero balance is preselected, so the first render subtracts it from the amount due.
		if (!credit.equals("0")) {
			payord_yue.setSelected(true);
		} else {
			payord_yue.setSelected(false);
		}
		payord_yue.setText(Html.fromHtml("账户余额：<font color='#FF8C50'>"
				+ Futile.getbignum("" + credit, 0) + "</font>元"));
	}

	/**
	 * Label for the charge line, chosen in onCreate and reset by the type 1 order listener.
	 */
	private String kc = "配送费";
	/**
	 * Base amount due in yuan before the coupon and balance are applied, kept as a string. It must
	 * stay numeric, because the pay handler and the balance toggle parse it.
	 */
	private String actsubpay = "0";

	private void upuidata() {

		payord_front_money.setText(Html.fromHtml("定金：<font color='#FF8C50'>"
				+ Futile.getbignum("" + front_money, 0) + "</font>元"));
		payord_knight_charge.setText(Html.fromHtml(kc
				+ "：<font color='#FF8C50'>"
				+ Futile.getbignum("" + knight_charge, 0) + "</font>元"));
		payord_subtotal.setText(Html.fromHtml("订单总价：<font color='#FF8C50'>"
				+ Futile.getbignum("" + subtotal, 0) + "</font>元"));

		// Example: actsubpay "30" with the balance selected, credit 10 and coupon 5 gives 15. If
		// credit is 40 the result is -15 and 0 is shown.
		double sud = Double.parseDouble(actsubpay);
		if (payord_yue.isSelected()) {
			payord_yue.setSelected(true);
			double cre = Double.parseDouble(credit);
			sud = sud - cre;
			sud = sud - coupon_money;// 优惠券
		} else {
			sud = sud - coupon_money;// 优惠券
			// Each render without the balance selects WeChat again, so a coupon chosen later
			// replaces an earlier Alipay choice.
			zffs = "wx";
			payord_payofwx.setSelected(true);
			payord_payofzfb.setSelected(false);
		}
		payord_topay.setText(Html.fromHtml("应付金额：<font color='#FF8C50'>"
				+ (sud < 0 ? 0 : Futile.getbignum("" + sud, 0)) + "</font>元"));

	}

	/**
	 * 价格有变更
	 * 
	 * @param difference
	 */
	private void upuidata2(String difference) {

		// Replacing actsubpay makes the pay handler charge the difference instead of any earlier
		// amount.
		actsubpay = difference;

		payord_front_money.setText(Html.fromHtml("差价：<font color='#FF8C50'>"
				+ Futile.getbignum("" + difference, 0) + "</font>元"));
		payord_knight_charge.setVisibility(View.GONE);
		payord_subtotal.setVisibility(View.GONE);

		// Example: difference "12.5" with the balance selected and credit 5 shows 7.5. No coupon
		// is subtracted here.
		double sub = Double.parseDouble(difference);

		double sudpay = sub;
		if (payord_yue.isSelected()) {
			payord_yue.setSelected(true);
			double cre = Double.parseDouble(credit);

			sudpay = sub - cre;
		}

		payord_topay.setText(Html.fromHtml("应付金额：<font color='#FF8C50'>"
				+ (sudpay < 0 ? 0 : Futile.getbignum("" + sudpay, 0))
				+ "</font>元"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_COOPON_CODE:// 选择优惠券回调
			// A null result means the picker returned nothing, so the method returns before the
			// payment check below.
			if (data != null) {
				// The picker must return "is_uesd"; if it is missing, getStringExtra gives null
				// and this comparison throws.
				if (data.getStringExtra("is_uesd").equals("1")) {
					showMessage("此优惠券无法使用，请重新选择");
				} else {
					// This local credit is the coupon's value and hides the account balance field,
					// which stays unchanged.
					String credit = data.getStringExtra("credit");
					coupon_id = data.getStringExtra("voucher_id");
					tv_select_coupon.setText("优惠券:"
							+ data.getStringExtra("voucher_money"));
					coupon_money = Double.parseDouble(credit);
					tv_coupon_money.setText("—" + credit + "元");
					tv_coupon_money.setTextColor(getResources().getColor(
							R.color.orangedk));
					// Re-render so the amount due reflects the new coupon.
					upuidata();
				}
			} else {
				return;
			}
			break;

		default:
			break;
		}

		// 支付回调
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

			if (resultCode == Activity.RESULT_OK) {
				// Pingpp returns one of the four keys filled in below; the shown message looks its
				// text up in result_map.
				String result = data.getExtras().getString("pay_result");
				LogUtil.showILog("支付回调---", result);

				result_map.put("success", "支付成功！");
				result_map.put("fail", "支付失败！");
				result_map.put("cancel", "用户取消充值！");
				result_map.put("invalid", "手机未安装需要的充值软件");

				/* 处理返回值
				 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				showMessage(result_map.get(result) + errorMsg + extraMsg);
				// The pay button is re-enabled after any payment result, not only after success.
				cangotopay = true;

				if (result.equals("success")) {
					// Only type 2 creates a new order. The online create calls return only the
					// charge, so no order id is known here and that flow continues to the current
					// orders, where the new order opens its waiting-for-knight screen.
					if (type.equals("2")) {
						ActivityJumpControl.getInstance(activity)
								.gotoDangqianPTOrdersActivity();
						finish();
					} else {
						finish();
					}

				}
			}
		}
	}

	/**
	 * Maps each Pingpp result key to the text shown to the user. It is filled on each payment
	 * result, and put overwrites the same four keys each time.
	 */
	public HashMap<String, String> result_map = new HashMap<String, String>();

	/**
	 * 补差价前增加差价（两次支付）------wilddog通知
	 */
	private ValueEventListener price_difference = new ValueEventListener() {

		@Override
		public void onDataChange(DataSnapshot snapshot) {
			// An empty snapshot is ignored. Any other value must be a String, or
			// getValue(String.class) fails.
			if (snapshot != null && snapshot.getValue() != null) {
				String difference = snapshot.getValue(String.class);

				upuidata2(difference);
			}

		}

		@Override
		public void onCancelled(WilddogError arg0) {

		}
	};

	private Wilddog wilddogdifference;

	/**
	 * 订单状态变更-----wilddog通知
	 */
	private ValueEventListener orderStatusListener = new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			if (dataSnapshot != null && dataSnapshot.getValue() != null) {
				String ordstr = JSON.toJSONString(dataSnapshot.getValue());
				KnightOrderInfo order = JSON.parseObject(ordstr,
						KnightOrderInfo.class);
				LogUtil.showDLog(Tag, "Status>>>" + order.getStatus());

				// Only statuses "6", "7" and "8" change the screen: "6" disables the pay button,
				// "7" enables it and "8" closes the screen.
				if (order.getStatus().equals("6")) {
					showMessage("等待配送员确认金额");
					payord_gotopay.setEnabled(false);
				} else if (order.getStatus().equals("7")) {
					showMessage("可以支付金额");
					payord_gotopay.setEnabled(true);
				} else if (order.getStatus().equals("8")) {
					finish();
				}
				// finish does not return, so the amounts are still re-rendered after status "8".
				subtotal = order.getSubtotal();
				front_money = order.getFront_money();
				knight_charge = order.getKnight_charge();
				// An unset knight charge is shown as the subtotal.
				if (knight_charge.equals("-1")) {
					knight_charge = subtotal;
				}
				kc = "配送费";
				actsubpay = subtotal;

				upuidata();
			}
		}

		@Override
		public void onCancelled(WilddogError arg0) {
			showMessage("请进入当前订单进行支付");
		}
	};

	private Wilddog orderStatus;

	/**
	 * 货到付款(4)----wilddog监听
	 */
	private ValueEventListener orderStatusListener2 = new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			if (dataSnapshot != null && dataSnapshot.getValue() != null) {
				String ordstr = JSON.toJSONString(dataSnapshot.getValue());
				KnightOrderInfo order = JSON.parseObject(ordstr,
						KnightOrderInfo.class);
				LogUtil.showDLog(Tag, "Status>>>" + order.getStatus()); 

				// Here the local subtotal holds the goods charge and hides the field of the same
				// name.
				String subtotal = order.getGood_charge();
				String front_money = order.getFront_money();
				double subt = Double.parseDouble(subtotal);
				double frmoney = Double.parseDouble(front_money);
				// Example: goods charge 50 and deposit 20 leave 30.0 to pay through upuidata2. A
				// goods charge at or below the deposit leaves nothing due, so the screen closes.
				if (subt > frmoney) {
					double difference = subt - frmoney;
					upuidata2(difference + "");
				} else {
					finish();
				}
			}
		}

		@Override
		public void onCancelled(WilddogError arg0) {
			showMessage("请进入当前订单进行支付");
		}
	};
	private Wilddog orderStatus2;

	/**
	 * 补充差价
	 * 
	 * @param balance
	 *            余额支付金额
	 */
	private void getPTbalance_pay_difference(final String balance) {

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			// Cleared before the post and restored in onFinish; the same pattern holds in every
			// request method below.
			cangotopay = false;
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("order_id", order_id);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);

			HttpRequest.post(URLManager.getPTbalance_pay_difference(), params,
					new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {

							try {
								JSONObject obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag,
										"getPTbalance_pay_difference余额支付差价>>"
												+ obj.toString());

								String code = obj.getString("result");
								if (code.equals("pass")) {
									showMessage("支付成功!");
									finish();
								} else {
									String msg = obj.getString("msg");
									showMessage(msg + "");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showMessage("支付失败...请联系客服");
							}

						}

						@Override
						public void onFailure(int errorCode, String msg) {
							showMessage(getResources().getString(
									R.string.httperr));
						}

						@Override
						public void onFinish() {
							dismissloading();
							cangotopay = true;
						}

					});
		}
	}

	/**
	 * 已经一口价的订单,再次派单(1)
	 * 
	 * @param balance
	 */
	private void getPTBalancepayorder(final String balance) {

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			cangotopay = false;
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("order_id", order_id);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("coupon", "");
			params.addFormDataPart("voucher_id", coupon_id);// 优惠券id
			params.addFormDataPart("voucher_credit", coupon_money);// 优惠券额度
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);

			HttpRequest.post(URLManager.getPTBalancepayorder(), params,
					new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {

							try {
								JSONObject obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag,
										"getPTBalancepayorder余额支付订单>>"
												+ obj.toString());

								String code = obj.getString("result");
								if (code.equals("pass")) {
									showMessage("支付成功!");
									finish();
								} else {
									String msg = obj.getString("msg");
									showMessage(msg + "");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showMessage("支付失败...请联系客服");
							}

						}

						@Override
						public void onFailure(int errorCode, String msg) {
							showMessage(getResources().getString(
									R.string.httperr));
						}

						@Override
						public void onFinish() {
							dismissloading();
							cangotopay = true;
						}

					});
		}
	}

	/**
	 * 全余额在线支付
	 * 
	 * @param amount
	 * @param balance
	 */
	private void getPTCharge_for_order(final String amount, final String balance) {

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			cangotopay = false;
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("amount", amount);
			params.addFormDataPart("channel", zffs);
			params.addFormDataPart("pay_for", "3");
			params.addFormDataPart("order_id", order_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("coupon", "");
			params.addFormDataPart("voucher_id", coupon_id);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);

			HttpRequest.post(URLManager.getPTCharge_for_order(), params,
					new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {
							try {
								// The JSON is parsed only to validate it. The whole response body
								// is the charge handed to Pingpp.
								new JSONObject(jsonresult);
								LogUtil.showELog(Tag,
										"getPTCharge_for_order全余额在线支付----->>"
												+ jsonresult);
								Pingpp.createPayment(activity, jsonresult);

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
							dismissloading();
							// onFinish runs once the request ends, before Pingpp reports back;
							// onActivityResult re-enables the button again after the payment.
							cangotopay = true;
						}

					});
		}
	}

	/**
	 * 帮我买余额支付(2)
	 *
	 * @param knight_id
	 * @param balance
	 */
	private void getPtbalance_pay_create_order(final String knight_id,
			final String balance) {

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			cangotopay = false;
			RequestParams params = new RequestParams(this);
			// The order fields from message are added first, and the identity, balance and coupon
			// fields follow.
			for (String key : message.keySet()) {
				params.addFormDataPart(key + "", message.get(key));
			}
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);

			params.addFormDataPart("voucher_id", coupon_id);// 优惠券id
			params.addFormDataPart("voucher_credit", coupon_money);// 优惠券金额

			HttpRequest.post(URLManager.getPtbalance_pay_create_order(),
					params, new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {

							try {
								JSONObject obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag,
										"帮我买余额支付下单接口>>" + obj.toString());
								String code = obj.getString("result");
								if (code.equals("pass")) {
									showMessage("订单已下发 , 请耐心等待");
									String orders = obj.getString("orders");
									// 解析条目成KnightOrderInfo对象
									KnightOrderInfo orderInfo = JSON
											.parseObject(orders,
													KnightOrderInfo.class);
									// The new order's id comes from the "orders" object in the
									// response and overwrites the order_id field.
									order_id = orderInfo.getOrder_id();
									LogUtil.showELog(Tag, "order_id>>"
											+ order_id);
									ActivityJumpControl
											.getInstance(activity)
											.gotoWaitingKnightActivity(order_id);
									finish();

								} else {
									// This local message hides the order parameter map; failures
									// read the "message" key, not "msg".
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
							showMessage(getResources().getString(
									R.string.httperr));
						}

						@Override
						public void onFinish() {
							dismissloading();
							cangotopay = true;
						}

					});
		}
	}

	/**
	 * 在线支付立即发单(2)
	 * 
	 * @param knight_id
	 * @param amount
	 * @param balance
	 */
	private void getPtcharge_for_create_order(final String knight_id,
			final String amount, final String balance) {

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			cangotopay = false;
			RequestParams params = new RequestParams(this);
			for (String key : message.keySet()) {
				params.addFormDataPart(key + "", message.get(key));
			}
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("amount", amount);
			params.addFormDataPart("pay_for", "3");
			params.addFormDataPart("channel", zffs);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);

			params.addFormDataPart("voucher_id", coupon_id);// 优惠券id
			params.addFormDataPart("voucher_credit", coupon_money);// 优惠券金额

			LogUtil.showDLog(Tag,
					"URLManager.getPtcharge_for_create_order()_____"
							+ URLManager.getPtcharge_for_create_order());
			LogUtil.showDLog(Tag, "params_>_>_" + params.toString());
			HttpRequest.post(URLManager.getPtcharge_for_create_order(), params,
					new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {
							try {
								JSONObject obj = new JSONObject(jsonresult);
								// A response without "ch" throws JSONException and shows the JSON
								// error text instead of opening Pingpp.
								JSONObject pay_result = obj.getJSONObject("ch");
								LogUtil.showELog(Tag,
										"getPtcharge_for_create_order帮我买第三方支付下单接口----->>"
												+ pay_result);
								Pingpp.createPayment(activity,
										pay_result.toString());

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
							dismissloading();
							cangotopay = true;
						}

					});
		}
	}

	/**
	 * 余额支付排队发单(3)
	 * 
	 * @param knight_id
	 * @param balance
	 */
	private void getPtbalance_pay_create_list(final String knight_id,
			final String balance) {

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {

			cangotopay = false;
			RequestParams params = new RequestParams(this);
			for (String key : message.keySet()) {
				params.addFormDataPart(key + "", message.get(key));
			}
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);

			params.addFormDataPart("voucher_id", coupon_id);// 优惠券id
			params.addFormDataPart("voucher_credit", coupon_money);// 优惠券金额

			HttpRequest.post(URLManager.getPtbalance_pay_create_list(), params,
					new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {

							try {
								JSONObject obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag,
										"getPtbalance_pay_create_list在线支付订单>>"
												+ obj.toString());
								String code = obj.getString("result");
								if (code.equals("pass")) {
									showMessage("订单已下发 , 请耐心等待");
									String orders = obj.getString("orders");
									// 解析条目成KnightOrderInfo对象
									KnightOrderInfo orderInfo = JSON
											.parseObject(orders,
													KnightOrderInfo.class);
									order_id = orderInfo.getOrder_id();
									LogUtil.showELog(Tag, "order_id>>"
											+ order_id);
									ActivityJumpControl
											.getInstance(activity)
											.gotoWaitingKnightActivity(order_id);

									finish();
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
							showMessage(getResources().getString(
									R.string.httperr));
						}

						@Override
						public void onFinish() {
							dismissloading();
							cangotopay = true;
						}

					});
		}
	}

	/**
	 * 在线支付排队发单(3)
	 * 
	 * @param knight_id
	 * @param amount
	 * @param balance
	 */
	private void getPtcharge_for_create_list(final String knight_id,
			final String amount, final String balance) {

		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			cangotopay = false;
			RequestParams params = new RequestParams(this);
			for (String key : message.keySet()) {
				params.addFormDataPart(key + "", message.get(key));
			}
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("knight_id", knight_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("amount", amount);
			params.addFormDataPart("pay_for", "3");
			params.addFormDataPart("channel", zffs);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);

			params.addFormDataPart("voucher_id", coupon_id);// 优惠券id
			params.addFormDataPart("voucher_credit", coupon_money);// 优惠券金额

			HttpRequest.post(URLManager.getPtcharge_for_create_list(), params,
					new BaseHttpRequestCallback<String>() {

						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {
							try {
								JSONObject obj = new JSONObject(jsonresult);
								JSONObject pay_result = obj.getJSONObject("ch");
								LogUtil.showELog(Tag,
										"getPtcharge_for_create_list在线支付订单>>"
												+ obj.toString());
								Pingpp.createPayment(activity,
										pay_result.toString());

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
							dismissloading();
							cangotopay = true;
						}

					});
		}
	}

	/**
	 * Payment channel sent as "channel": "wx", "alipay", or empty when the balance covers
	 * everything.
	 */
	private String zffs = "";
	/**
	 * Submission gate checked by the pay handler, cleared by each request method and set again in
	 * onFinish and after a Pingpp result.
	 */
	private boolean cangotopay = true;

}
