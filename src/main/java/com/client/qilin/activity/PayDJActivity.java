/*
 * Shows the bill for a designated-driver order and lets the customer pay it from account balance,
 * with a coupon, or through Alipay or WeChat via Ping++. onCreate reads the stored customer values
 * and the order and driver ids, binds the views, reads the driver record once from Wilddog and
 * keeps listening to the order node. The order listener fills in the fare fields and closes the
 * page once the order reaches status "8" with pay_style "0". The pay button works out the amount
 * as subtotal minus coupon, and minus balance if chosen, then either posts a balance-only payment
 * or asks the server for a charge and hands it to Pingpp.createPayment. onActivityResult handles
 * the coupon picker and the Ping++ result, and cangotopay blocks a second charge request while one
 * is in flight.
 */
package com.client.qilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.entity.DriverOrderInfo;
import com.client.qilin.entity.DriversInfo;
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
import com.pingplusplus.android.Pingpp;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.Wilddog;
import com.wilddog.client.WilddogError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 代驾支付页
 * 
 * 
 */
public class PayDJActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag used by both request callbacks.
	 */
	private String Tag = "PayDJActivity";
	private TextView wp_distance, wp_driving_charge, wp_driver_name, wp_jl,
	wp_waiting_time, wp_final_payment, wp_waiting_charge, wp_subtotal,
	wp_balance_num, wp_coupon_discount, wp_coupon_pay;
	private LinearLayout ll_alipy, ll_wechatpay;
	private RoundedImageView wp_head;
	private ImageView wp_wechat, wp_alipay,wp_driver_start,wp_balance_pay;
	/**
	 * All but subtotal come from stored values in onCreate; the subtotal field holds the order
	 * listener's last value, while onClick declares a local of the same name that reads the
	 * displayed text instead.
	 */
	private String user_id = "", credit = "", wechat_pay = "", alipay = "",
	unionpay = "", order_id = "", driver_id = "",subtotal;
	/**
	 * Reference returned by addOrderlistener, kept so onDestroy can detach orderStatusListener
	 * from it.
	 */
	private Wilddog orderStatus;
	/**
	 * Request code for the coupon picker, matched in onActivityResult.
	 */
	private final int SELECT_COOPON_CODE = 2222;
	/**
	 * zffs is the chosen external channel, "" for none, "alipay" or "wx", and is sent as channel;
	 * voucher_credit and voucher_id stay "0" until a coupon is accepted, and voucher_id goes into
	 * both payment requests.
	 */
	private String zffs = "",voucher_credit="0",voucher_id="0";
	/**
	 * False from the start of a charge request until its onFinish or a Ping++ result arrives.
	 */
	private boolean cangotopay=true;
	/**
	 * Filled from the driver record; the call button does nothing while it is "" or "null".
	 */
	private String phone="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.onlinepaydj_activity);
		user_id = Futile.getValue(context, "customer_id");
		// credit is the account balance; it is shown in wp_balance_num and subtracted from the
		// amount due when balance pay is on.
		credit = Futile.getValue(context, "credit");
		alipay=Futile.getValue(context, "alipay");
		wechat_pay=Futile.getValue(context, "wechat_pay");
		unionpay=Futile.getValue(context, "unionpay");
		// Normalised to "0" so the later Double.parseDouble calls on credit get a number.
		if (credit.equals("")||credit.equals("null")) {
			credit = "0";
		}
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		driver_id = intent.getStringExtra("driver_id");
		// findview must run first, because both Wilddog callbacks write into the view fields it
		// assigns.
		findview();
		getdataformwilddog();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wp_back:
			finish();
			break;
		case R.id.wp_call_phone://拨打电话
			if(!phone.equals("")&&!phone.equals("null"))
			{
				// ACTION_DIAL only opens the dialer with the number filled in, and only after the
				// user confirms the dialog.
				Futile.dialogdefault(context, "温馨提示", "是否拨打："+phone, "确定", "取消", 
						new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentCall = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + phone);
						intentCall.setData(data);
						startActivity(intentCall);
					}
				}, null);
			}
			
			break;
		// Toggles balance pay. Turning it off shows subtotal minus coupon, floored at 0; turning
		// it on also subtracts the balance. Example: subtotal 50, coupon 10, credit 30 gives 10
		// with a shortfall warning, while credit 45 gives 0.
		case R.id.wp_balance_pay://余额支付
			String coupon_discount = wp_coupon_discount.getText().toString();
			String subtotal=wp_subtotal.getText().toString();
			if (wp_balance_pay.isSelected() == true) {
				double paymoney=Double.parseDouble(subtotal)-Double.parseDouble(coupon_discount);
				if(paymoney<=0)
				{
					wp_final_payment.setText("0");
				}
				else
				{
					wp_final_payment.setText(""+paymoney);	
				}
				
				wp_balance_pay.setSelected(false);
			} else {
				double paymoney=Double.parseDouble(subtotal)-Double.parseDouble(coupon_discount);
				double subpaymoney=paymoney-Double.parseDouble(credit);
				if(subpaymoney<=0)
				{
					wp_final_payment.setText("0");
				}
				else
				{
					Futile.dialogdefault(context, "温馨提示","余额不足!请充值或添加优惠券", "确定", "", null, null);
					showMessage("余额不足!");
					wp_final_payment.setText(""+subpaymoney);
				}
				wp_balance_pay.setSelected(true);
			}
			break;
		case R.id.wp_coupon_pay://优惠卷
			// The picker answers through onActivityResult with SELECT_COOPON_CODE; the extras tell
			// it the payment context and coupon category.
			Intent intentCoopon = new Intent(activity, MyCouponActivity.class);
			intentCoopon.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentCoopon.putExtra("type", "paument");
			intentCoopon.putExtra("couponType", "代驾");
			startActivityForResult(intentCoopon, SELECT_COOPON_CODE);
			break;
		case R.id.wp_alipayll:
			// Picking a channel records it in zffs and highlights its icon, clearing the previous
			// highlight through imageisselect.
			zffs = "alipay";
			imageisselect(wp_alipay, "1");
			break;
		case R.id.wp_wechatll:
			zffs = "wx";
			imageisselect(wp_wechat, "1");
			break;
		case R.id.wp_gotopay://去支付
			if(cangotopay())
			{
				// An external channel is required unless balance pay is on.
				if(zffs.equals("")&&!wp_balance_pay.isSelected())
				{
					Futile.dialogdefault(context, "温馨提示", "请选择支付方式!",
							"确定", "", null, null);
					showMessage("请选择支付方式!");
				}
				else
				{
					coupon_discount = wp_coupon_discount.getText().toString();
					subtotal=wp_subtotal.getText().toString();
					// Amount due after the coupon, floored at 0.
					double suldpaymoney=Double.parseDouble(subtotal)-Double.parseDouble(coupon_discount);
					if(suldpaymoney<0)
					{
						suldpaymoney=0;
					}
					if(wp_balance_pay.isSelected()) //余额支付
					{
						// paymoney is what remains after the balance and stays 0 when nothing is
						// due.
						double paymoney=0;
						if(!(suldpaymoney <=0))
						{
							paymoney=suldpaymoney-Double.parseDouble(credit);
						}
						if(paymoney>0)
						{
							// A shortfall can only be paid with an external channel, which is
							// charged the remainder in cents along with the whole balance.
							// Example: due 40.5, credit 30, so the remainder is 10.5, amount is
							// "1050" and balance is "30".
							if(zffs.equals(""))
							{
								Futile.dialogdefault(context, "温馨提示",
										"余额不足!请选择支付方式或添加优惠券", "确定", "", null, null);	
								showMessage("余额不足!");
							}
							else
							{
								getCharge_for_order(""+Math.round(paymoney*100),credit);
							}
						
						}
						else
						{
							// The balance covers everything, so the amount due goes in yuan as
							// balance and no external charge is made.
							getBalancepayorder(""+suldpaymoney);
						}
					}
					else
					{
						// Without balance the whole amount is charged in cents with balance "0".
						// Math.round keeps values such as 19.99*100, which is 1998.999… in double,
						// at 1999.
						getCharge_for_order(""+Math.round(suldpaymoney*100),"0");	
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Binds views and click handlers, shows the balance, and hides a channel row when its stored
	 * flag is "0".
	 */
	private void findview() {
		findViewById(R.id.wp_back).setOnClickListener(this);
		findViewById(R.id.wp_call_phone).setOnClickListener(this);
		ll_alipy = (LinearLayout) findViewById(R.id.wp_alipayll);
		ll_alipy.setOnClickListener(this);
		ll_wechatpay = (LinearLayout) findViewById(R.id.wp_wechatll);
		ll_wechatpay.setOnClickListener(this);
		findViewById(R.id.wp_gotopay).setOnClickListener(this);
		wp_head=(RoundedImageView)findViewById(R.id.wp_head);
		wp_driver_start=(ImageView)findViewById(R.id.wp_driver_start);
		wp_balance_pay=(ImageView)findViewById(R.id.wp_balance_pay);
		wp_balance_pay.setOnClickListener(this);
		wp_alipay = (ImageView) findViewById(R.id.wp_alipay);
		wp_wechat = (ImageView) findViewById(R.id.wp_wechat);
		wp_driver_name=(TextView)findViewById(R.id.wp_driver_name);
		wp_jl=(TextView)findViewById(R.id.wp_jl);
		wp_distance = (TextView) findViewById(R.id.wp_distance);
		wp_driving_charge = (TextView) findViewById(R.id.wp_driving_charge);
		wp_waiting_time = (TextView) findViewById(R.id.wp_waiting_time);
		wp_waiting_charge = (TextView) findViewById(R.id.wp_waiting_charge);
		wp_subtotal = (TextView) findViewById(R.id.wp_subtotal);
		wp_final_payment = (TextView) findViewById(R.id.wp_final_payment);
		wp_balance_num = (TextView) findViewById(R.id.wp_balance_num);
		wp_coupon_pay = (TextView) findViewById(R.id.wp_coupon_pay);
		wp_coupon_pay.setOnClickListener(this);
		wp_coupon_discount=(TextView)findViewById(R.id.wp_coupon_discount);
		wp_balance_num.setText(credit);
		if("0".equals(wechat_pay))
		{
			ll_wechatpay.setVisibility(View.GONE);
		}
		if("0".equals(alipay))
		{
			ll_alipy.setVisibility(View.GONE);
		}
	
	}
	 private void getdataformwilddog() {
		 // Reads the driver record once to fill in name, years of driving, star rating, portrait
		 // and phone.
		 WilddogController.queryDriver(driver_id, new ValueEventListener() {
			 @Override
			 public void onDataChange(DataSnapshot dataSnapshot) {
				 if(dataSnapshot!=null && dataSnapshot.getValue()!=null && !"".equals(dataSnapshot.getValue().toString()))
				 {
					 String ordstr = JSON.toJSONString(dataSnapshot.getValue());
					 DriversInfo info = JSON.parseObject(ordstr, DriversInfo.class);
					 String driver_name = info.getName();
					 String driving_years = info.getExperience();
					 String star_level = info.getStars();
					 phone=info.getMobile();
					 String driver_portrait_url = info.getDriver_portrait_url();
					 // The portrait loads only for a non-empty URL.
					 if(!driver_portrait_url.equals(""))
					 {
						 Picasso.with(context).load(driver_portrait_url).into(wp_head);
					 }
					 wp_driver_name.setText(driver_name);
					 wp_jl.setText("驾龄"+driving_years+"年");
					 ViewUtils.getXingji(wp_driver_start, star_level);
				 }
				 
			 }
			 @Override
			 public void onCancelled(WilddogError wilddogError) {

			 }
		 });
		 // Unlike the driver query, this listener stays registered and fires on every change of
		 // the order until onDestroy.
		 orderStatus=WilddogController.addOrderlistener(order_id, orderStatusListener);
	 }
	/**
	 * Reports whether a new payment may start, and shows a wait message when a charge is still
	 * pending.
	 */
	private boolean cangotopay()
	{
		if(!cangotopay)
		{
			showMessage("正在充值。请稍后...");
			return false;
		}
		else
		{
			return true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_COOPON_CODE) {
			// data is null when the picker closes without setting a result.
			if (data == null) {
				return;
			}
			// A coupon flagged "1" in is_uesd is rejected; otherwise its value becomes the
			// discount and the final payment becomes subtotal minus coupon, floored at 0.
			if(data.getStringExtra("is_uesd").equals("1"))
			{
				showMessage("此优惠券无法使用，请重新选择");
			}
			else
			{
				voucher_id=data.getStringExtra("voucher_id");
				voucher_credit=data.getStringExtra("credit");
				wp_coupon_discount.setText(voucher_credit);
				double spayment=Double.parseDouble(wp_subtotal.getText().toString())-Double.parseDouble(voucher_credit);
				if(spayment<=0)
				{
					wp_final_payment.setText("0");
				}
				else
				{
					wp_final_payment.setText(""+spayment);	
				}
				
			}
		}
		//充值
    	if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // pay_result is one of success, fail, cancel or invalid, mapped through result_map to
            // a message; the page closes only on success.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                result_map.put("success","支付成功！");
                result_map.put("fail", "支付失败！");
                result_map.put("cancel", "用户取消充值！");
                result_map.put("invalid", "手机未安装需要的充值软件");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                showMessage(result_map.get(result) + errorMsg + extraMsg);
                // Allows a new payment attempt after any returned result.
                cangotopay=true;
                if(result_map.get(result).equals("支付成功！"))
                {
                	finish();	
                }
            }
        }
	}
	 /**
	  * Refilled on each Ping++ result before its lookup.
	  */
	 public HashMap<String, String> result_map=new HashMap<>();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the order listener so later order changes no longer reach this finished
		// activity.
		if (orderStatus != null) {
			orderStatus.removeEventListener(orderStatusListener);
			orderStatus = null;
		}
	}
	/**
	 * Holds the currently highlighted channel icon.
	 */
	private ArrayList<ImageView> imagelist = new ArrayList<>();
	/**
	 * Clears the highlight of the listed icons, then, when type is "1", records and highlights the
	 * new one.
	 */
	private void imageisselect(ImageView image, String type) {
		for (int i = 0; i < imagelist.size(); i++) {
			imagelist.remove(i).setSelected(false);
		}
		if (type.equals("1")) {
			imagelist.add(image);
			image.setSelected(true);
		}
	}
	/**
	 * Handles every change of the order node; any change that does not close the page resets
	 * wp_final_payment to the subtotal, replacing any coupon or balance figure shown.
	 */
	private ValueEventListener orderStatusListener=new ValueEventListener(){
		@Override
		public void onCancelled(WilddogError arg0) {
			showMessage("请进入当前订单进行支付");
		}
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			if(dataSnapshot!=null && dataSnapshot.getValue()!=null && !"".equals(dataSnapshot.getValue().toString()))
			{
				String ordstr = JSON.toJSONString(dataSnapshot.getValue());
				DriverOrderInfo orderinfo = JSON.parseObject(ordstr, DriverOrderInfo.class);
				// Status "8" with pay_style "0" closes the page instead of refreshing it.
				if(orderinfo.getStatus().equals("8")&&orderinfo.getPay_style().equals("0"))
				{
				   finish();
				}
				else
				{
					String distance = orderinfo.getDistance();
					wp_distance.setText(distance.equals("")?"0":distance);
					String waiting_time = orderinfo.getWaiting_time().equals("")?"0":orderinfo.getWaiting_time();
					// Values above 59 are divided by 60 before formatting, so 150 becomes 2.5 and
					// is passed to Futile.getbignum with 0; values up to 59, including 0, show
					// "1".
					if(Double.parseDouble(waiting_time)>59)
					{
						wp_waiting_time.setText(Futile.getbignum(""+(Double.parseDouble(waiting_time)/60), 0));	
					}
					else
					{
						wp_waiting_time.setText("1");
					}
					subtotal=orderinfo.getSubtotal();
					wp_subtotal.setText(subtotal.equals("")?"0":subtotal);
					wp_final_payment.setText(subtotal.equals("")?"0":subtotal);
					String driver_charge = orderinfo.getDriving_charge();
					wp_driving_charge.setText(driver_charge);
					String waiting_charge = orderinfo.getWaiting_charge();
					wp_waiting_charge.setText(waiting_charge.equals("")?"0":waiting_charge);
				}
			}
		}
	};
	/**
	 * Posts a balance-only payment with the amount due in yuan as balance. A "pass" result closes
	 * the page, any other result shows the server's msg, and an unparsable body shows a failure
	 * message. Without a network, nothing is sent.
	 */
	private void getBalancepayorder(String balance) {
		if (NetworkUtil.isNetAvailable(context) == false) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		} else {
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("order_id", order_id);
			params.addFormDataPart("driver_id", driver_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("voucher_id", voucher_id);
			params.addFormDataPart("coupon", "0");
			params.addFormDataPart("appname", "蓝鲸出行");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getBalancepayorder(), params,
					new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) 
				{
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "余额支付订单>>"+obj.toString());
						if (obj.getString("result").equals("pass")) {
							showMessage("支付成功!");
							finish();
						} else {
							String msg=obj.getString("msg");
							showMessage(msg+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage("支付失败...请联系客服");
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
	/**
	 * Asks the server for a Ping++ charge with the amount in cents, channel zffs and pay_for "3".
	 * On success the raw response goes to Pingpp.createPayment, whose outcome comes back to
	 * onActivityResult under REQUEST_CODE_PAYMENT.
	 */
	private void getCharge_for_order(String amount, String balance) {
		if (NetworkUtil.isNetAvailable(context) == false) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		} else {
			// Cleared before the post, so repeated taps are refused by cangotopay until onFinish.
			cangotopay=false;
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("amount", amount);
			params.addFormDataPart("channel", zffs);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("order_id", order_id);
			params.addFormDataPart("driver_id", driver_id);
			params.addFormDataPart("voucher_id", voucher_id);
			params.addFormDataPart("pay_for", "3");
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("coupon", "0");
			params.addFormDataPart("appname", "蓝鲸出行");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getCharge_for_order(), params,
					new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) 
				{
					try {
						LogUtil.showELog(Tag, "余额支付订单>>"+jsonresult);
						// Parsing here only checks that the body is JSON; a non-JSON body lands in
						// the catch and never reaches Pingpp.createPayment.
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "余额支付订单>>"+obj.toString());
						Pingpp.createPayment(activity, jsonresult);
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
					// Runs after both success and failure, so a failed request does not leave
					// payment blocked.
					cangotopay=true;
				}
			});
		}
	}

}
