/*
 * Runs the payment screen for a ride order. In onCreate it reads the customer id, account balance
 * and channel switches from stored values, and the order and driver ids from the intent. It then
 * binds the views and attaches a Wilddog listener on the order, whose updates fill the fare fields
 * and can close the screen. Driver details come from a separate Wilddog query. The user can toggle
 * balance use, pick a channel and pick a coupon; gotopay then either posts a balance-only payment
 * or asks the server for a charge and hands it to Pingpp. The payment result comes back in
 * onActivityResult, and the cangotopay flag refuses a second charge request while one is in
 * flight.
 */
package com.client.qilin.activity;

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
import com.client.qilin.entity.CarDriverOrderInfo;
import com.client.qilin.entity.DriversInfo;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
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
 * 在线支付
 */
public class PayZCActivity extends BaseActivity implements View.OnClickListener {

	
	private String Tag="PayZCActivity";
	
	private String user_id="";
	/**
	 * Account balance as text. onCreate turns an empty or "null" value into "0" so that
	 * parseDouble in the payment arithmetic gets a number.
	 */
	private String credit = "";
	private TextView zcwp_balance_num;
	private ImageView zcwp_balance_pay, zcwp_alipay, zcwp_wechat
			,zcwp_unionpay;
	private RoundedImageView zcwp_head;
	/**
	 * Channel switches. findview hides a channel row only when its value is exactly "0"; any other
	 * value, including empty, leaves the row visible.
	 */
	private String wechat_pay="";
	private String alipay="";
	private String unionpay="";
	private LinearLayout ll_alipy,ll_wechatpay,ll_unionpay;
	private TextView zcwp_driver_name,zcwp_orderid,zcwp_startaddress,
	zcwp_endaddress,zcwp_distance,zcwp_driving_charge,zcwp_waiting_time,
	zcwp_waiting_charge,zcwp_subtotal,zcwp_final_payment;
	private TextView zcwp_coupon_pay;
	private String order_id = "";
	private String driver_id = "";
	private TextView zcwp_coupon_discount;//优惠券减免额
	/**
	 * Selected channel code ("alipay", "wx" or "upacp"), sent as the channel form field. It stays
	 * empty until a channel row is tapped.
	 */
	private String zffs="";
	/**
	 * voucher_credit and voucher_id start as "0" and go back to "0" when the picked coupon is
	 * reported as used. voucher_id is sent in both payment requests.
	 */
	private String voucher_credit="0";
	private String voucher_id="0";
	/**
	 * Set false by getCharge_for_order when its request starts, and set true again by that
	 * request's onFinish and by a Pingpp result. While it is false, gotopay only shows a wait
	 * message.
	 */
	private boolean cangotopay=true;
	/**
	 * Driver mobile, filled by getdataformwilddog. The call button does nothing while it is empty
	 * or "null".
	 */
	private String phone="";
	/**
	 * Reference returned when the order listener is attached in findview. It is kept so onDestroy
	 * can detach the same listener.
	 */
	private Wilddog orderStatus;//订单表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.onlinepayzc_activity);
		
		user_id = Futile.getValue(context, "customer_id");
		credit = Futile.getValue(context, "credit");
		// 支付方式
		alipay=Futile.getValue(context, "alipay");
		wechat_pay=Futile.getValue(context, "wechat_pay");
		unionpay=Futile.getValue(context, "unionpay");
		
		if(credit.equals("") || credit.equals("null")){
			credit = "0";
		}
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		driver_id = intent.getStringExtra("driver_id");
		// findview must run after credit, the switches and order_id are read, because it shows
		// credit, hides channel rows and attaches the order listener with order_id.
		findview();
		LogUtil.showELog(Tag, "cardriver_id>>>>"+driver_id);
		// When the intent gives no driver id, the driver lookup waits until orderStatusListener
		// reads cardriver_id from the order.
		if(!driver_id.equals("")){
			getdataformwilddog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zcwp_back://返回
			finish();
			break;
		case R.id.zcwp_call_phone:
			if(!phone.equals("")&&!phone.equals("null"))
			Futile.dialogdefault(context, "温馨提示", "是否拨打："+phone, "确定", "取消",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							//系统拨叫界面
							  Intent intent = new Intent(Intent.ACTION_DIAL);
							  Uri data = Uri.parse("tel:" + phone);
							  intent.setData(data);
							 startActivity(intent);
						}
					}, null);
			break;
		// Opens the coupon list with request code 1; the chosen coupon arrives in
		// onActivityResult.
		case R.id.zcwp_coupon_pay://优惠券
			Intent intentCoopon = new Intent(activity, MyCouponActivity.class);
			intentCoopon.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentCoopon.putExtra("type", "paument");
			intentCoopon.putExtra("couponType", "专车");
			startActivityForResult(intentCoopon, 1);
			break;
		// Toggles balance use and only updates the displayed final payment. Example: subtotal 30,
		// coupon 5, credit 10. Selecting gives 30-5-10=15, which is above 0, so it warns and shows
		// 15; deselecting shows 25. gotopay recomputes the amount itself and does not read this
		// display.
		case R.id.zcwp_balance_pay:
			String coupon_discount=zcwp_coupon_discount.getText().toString();//优惠券优惠金额
			String subtotal=zcwp_subtotal.getText().toString();//总合计
			if(zcwp_balance_pay.isSelected()){
				 double paymoney=Double.parseDouble(subtotal)-Double.parseDouble(coupon_discount);	
				 if(paymoney<=0){
					 zcwp_final_payment.setText("0");
				 }else{
					 zcwp_final_payment.setText(""+paymoney);
				 }
				 zcwp_balance_pay.setSelected(false);
			}else{
				//扣除优惠券后的金额
				 double discountmoney=Double.parseDouble(subtotal) -
						 Double.parseDouble(coupon_discount);
				 double paymoney=discountmoney-Double.parseDouble(credit);
				 if(paymoney<=0){
					 zcwp_final_payment.setText("0");
				 }else{
					 Futile.dialogdefault(context, "温馨提示", "余额不足!请充值或添加优惠券", "确定", "",
								null, null);
					 showMessage("余额不足!");
					 zcwp_final_payment.setText(""+paymoney);
				 }
				 zcwp_balance_pay.setSelected(true);
			}
			break;
		case R.id.zcwp_alipayll://支付宝
			zffs="alipay";
			imageisselect(zcwp_alipay,"1");
			break;
		case R.id.zcwp_wechatll://微信
			zffs="wx";
			imageisselect(zcwp_wechat,"1");
			break;
		case R.id.zcwp_unionpayll://银联
			zffs="upacp";
			imageisselect(zcwp_unionpay,"1");
			break;
		case R.id.zcwp_gotopay:
			if(!cangotopay())break;
			// Paying needs either a channel or the balance toggle.
			if(zffs.equals("")&&!zcwp_balance_pay.isSelected()){
				Futile.dialogdefault(context, "温馨提示", "请选择支付方式!", "确定", "",
						null, null);
				showMessage("请选择支付方式!");
				break;
			}
			coupon_discount=zcwp_coupon_discount.getText().toString();//优惠券优惠金额
			subtotal=zcwp_subtotal.getText().toString();//总合计
			//扣除优惠券后的金额
			 double discountmoney=Double.parseDouble(subtotal) -
					 Double.parseDouble(coupon_discount);
			 // A coupon larger than the subtotal clamps the amount due to 0 instead of going
			 // negative.
			 if(discountmoney<0)discountmoney=0;
				// With the balance selected, paymoney is what remains after the credit. If
				// discountmoney is 0, paymoney stays 0 and the balance-only path runs with "0.0".
				if(zcwp_balance_pay.isSelected()){
					double paymoney=0;
					if(discountmoney>0){
						paymoney=discountmoney-Double.parseDouble(credit);
					}
					if(paymoney>0){//抵扣后还有余额
						if(zffs.equals("")){
							Futile.dialogdefault(context, "温馨提示", "余额不足!请选择支付方式或添加优惠券", "确定", "",
									null, null);
							showMessage("余额不足!");
							break;
						}
						// The amount is sent in cents and the whole credit string is sent as the
						// balance used. Example: remaining 15 gives Math.round(1500.0), sent as
						// "1500".
						getCharge_for_order(Math.round(paymoney*100)+"",credit);//第三方支付并使用余额
					}else{//抵扣后没有余额
						//总费用减优惠券
						getBalancepayorder(discountmoney+"");//余额支付订单
					}
				}else{
					//总费用减优惠券
					getCharge_for_order(Math.round(discountmoney*100)+"","0");//第三方支付
				}
			break;
		default:
			break;
		}
	}

	private void findview() {
		findViewById(R.id.zcwp_back).setOnClickListener(this);
		findViewById(R.id.zcwp_call_phone).setOnClickListener(this);
		ll_alipy = (LinearLayout) findViewById(R.id.zcwp_alipayll);
		ll_alipy.setOnClickListener(this);
		ll_wechatpay = (LinearLayout) findViewById(R.id.zcwp_wechatll);
		ll_wechatpay.setOnClickListener(this);
		ll_unionpay = (LinearLayout) findViewById(R.id.zcwp_unionpayll);
		ll_unionpay.setOnClickListener(this);
		findViewById(R.id.zcwp_gotopay).setOnClickListener(this);
		zcwp_head = (RoundedImageView) findViewById(R.id.zcwp_head);
		zcwp_balance_pay = (ImageView) findViewById(R.id.zcwp_balance_pay);
		zcwp_balance_pay.setOnClickListener(this);
		zcwp_alipay = (ImageView) findViewById(R.id.zcwp_alipay);
		zcwp_wechat = (ImageView) findViewById(R.id.zcwp_wechat);
		zcwp_unionpay = (ImageView) findViewById(R.id.zcwp_unionpay);
		zcwp_driver_name=(TextView) findViewById(R.id.zcwp_driver_name);
		zcwp_orderid=(TextView) findViewById(R.id.zcwp_orderid);
		zcwp_startaddress=(TextView) findViewById(R.id.zcwp_startaddress);
		zcwp_endaddress=(TextView) findViewById(R.id.zcwp_endaddress);
		zcwp_distance=(TextView) findViewById(R.id.zcwp_distance);
		zcwp_driving_charge=(TextView) findViewById(R.id.zcwp_driving_charge);
		zcwp_waiting_time=(TextView) findViewById(R.id.zcwp_waiting_time);
		zcwp_waiting_charge=(TextView) findViewById(R.id.zcwp_waiting_charge);
		zcwp_subtotal=(TextView) findViewById(R.id.zcwp_subtotal);
		zcwp_final_payment=(TextView) findViewById(R.id.zcwp_final_payment);
		zcwp_balance_num = (TextView) findViewById(R.id.zcwp_balance_num);
		zcwp_coupon_pay=(TextView) findViewById(R.id.zcwp_coupon_pay);
		zcwp_coupon_pay.setOnClickListener(this);
		zcwp_coupon_discount=(TextView) findViewById(R.id.zcwp_coupon_discount);
		// Shows the balance read in onCreate; nothing on this screen updates it afterwards.
		zcwp_balance_num.setText(credit);
		//支付方式开关
		if("0".equals(wechat_pay))
		{
			ll_wechatpay.setVisibility(View.GONE);
		}
		if("0".equals(alipay)){
			ll_alipy.setVisibility(View.GONE);
		}
		if("0".equals(unionpay)){
			ll_unionpay.setVisibility(View.GONE);
		}
		//初始化订单表
		orderStatus=WilddogController.addzcOrderlistener(order_id,orderStatusListener);
	}
	/**
	 * Looks up the driver record, serialises the snapshot value to JSON with fastjson and parses
	 * it as DriversInfo. It then sets phone and the name, and loads the portrait with Picasso only
	 * when the URL is non-empty.
	 */
	private void getdataformwilddog(){
		WilddogController.queryCar(driver_id, new ValueEventListener() {
			
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				// Missing or empty driver data leaves the header unchanged.
				if(snapshot==null||snapshot.getValue()==null||
						"".equals(snapshot.getValue().toString())){
					return;
				}
				String ordstr=JSON.toJSONString(snapshot.getValue());
				DriversInfo distancedriverinfo=JSON.parseObject(ordstr, DriversInfo.class);
				String driver_name=distancedriverinfo.getName();
				phone=distancedriverinfo.getMobile();
				String driver_portrait_url=distancedriverinfo.getDriver_portrait_url();
				if(!driver_portrait_url.equals("")){
					Picasso.with(PayZCActivity.this.context).load(driver_portrait_url).into(zcwp_head);
				}
				zcwp_driver_name.setText(driver_name);
			}
			
			@Override
			public void onCancelled(WilddogError wilddogError) {
				
			}
		});
	}
	/**
	 * Guards gotopay while a charge request is running.
	 */
	private boolean cangotopay(){
		boolean cango=true;
		   if(!cangotopay){
			   showMessage("正在充值。请稍后...");
			   cango=false;
		   }
		return cango;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// MyCouponActivity answers a pick with result code 1 (RESULT_FIRST_USER)
		if(resultCode == RESULT_FIRST_USER){
			switch (requestCode) {
			case 1:
				// A coupon reported as used resets the voucher fields but leaves the discount text
				// as it was. Otherwise the coupon amount is taken off the currently shown final
				// payment, floored at 0: shown 25 with coupon 5 becomes 20.
				if(intent.getStringExtra("is_uesd").equals("1")){
					voucher_credit="0";
					voucher_id="0";
					showMessage("此优惠券无法使用，请重新选择");
				}else{
					voucher_credit=intent.getStringExtra("credit");
					voucher_id=intent.getStringExtra("voucher_id");
					zcwp_coupon_discount.setText(voucher_credit);
					double spayment=Double.parseDouble(zcwp_final_payment.getText().toString())-
						Double.parseDouble(voucher_credit);	
					 if(spayment<=0){
						 zcwp_final_payment.setText("0");
					 }else{
						 zcwp_final_payment.setText(""+spayment);
					 }
				}
				break;
			default:
				break;
			}
		}
		// 支付页面返回处理
				if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
					if (resultCode == RESULT_OK) {
						String result = intent.getExtras().getString("pay_result");
						/* 处理返回值
						 * "success" - 支付成功
						 * "fail"    - 支付失败
						 * "cancel"  - 取消支付
						 * "invalid" - 支付插件未安装
						 */
						result_map.put("success", "支付成功！");
						result_map.put("fail", "支付失败！");
						result_map.put("cancel", "用户取消充值！");
						result_map.put("invalid", "手机未安装需要的充值软件");

						String errorMsg = intent.getExtras().getString("error_msg"); // 错误信息
						String extraMsg = intent.getExtras().getString("extra_msg"); // 错误信息
						showMessage(result_map.get(result) + errorMsg + extraMsg);
						cangotopay=true;//可以进行下次充值
						if("支付成功！".equals(result_map.get(result))){
							finish();
						}
				}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching here stops order updates from writing to views of a destroyed activity.
		if(orderStatus!=null){
			orderStatus.removeEventListener(orderStatusListener);
			orderStatus=null;
		}
	}
	/**
	 * Each order update is parsed into CarDriverOrderInfo. The first one supplies the driver id
	 * when the intent had none. Status "8" with pay_style "0" closes the screen. Any other update
	 * rewrites every fare field, including the final payment.
	 */
	private ValueEventListener orderStatusListener=new ValueEventListener() {
		
		@Override
		public void onDataChange(DataSnapshot snapshot) {
			if (snapshot == null||snapshot.getValue() ==null) {
				return;
			}
			String ordstr=JSON.toJSONString(snapshot.getValue());
			LogUtil.showELog(Tag, "queryzcOrderlistener订单信息>>>>"+ordstr);
			CarDriverOrderInfo orderinfo=JSON.parseObject(ordstr, CarDriverOrderInfo.class);
			// The driver lookup runs once here, since driver_id is non-empty afterwards.
			if(driver_id.equals("")){
			driver_id=orderinfo.getCardriver_id();
			getdataformwilddog();
			}
			LogUtil.showELog(Tag, "cardriver_id>>>>"+driver_id);
			String status = orderinfo.getStatus();//订单状态
			 if (status.equals("8")&&orderinfo.getPay_style().equals("0")){
					finish();
				return;
			}
			 String distance=orderinfo.getDistance();
			 // Empty numeric fields are shown as "0" so the text stays parseable by the payment
			 // arithmetic.
			 zcwp_distance.setText(distance.equals("")?"0":distance);
			 String waiting_time=orderinfo.getWaiting_time();
			 waiting_time=waiting_time.equals("")?"0":waiting_time;
			 // waiting_time is in seconds. Above 59 it is shown in minutes through
			 // Futile.getbignum with 0 as the second argument; 150 seconds passes 2.5. Anything up
			 // to 59 shows "1".
			 if(Double.parseDouble(waiting_time)>59){//超过59秒按分钟显示，否则显示1
			 zcwp_waiting_time.setText(Futile.getbignum(""+
					 Double.parseDouble(waiting_time)/60, 0));
			 }else{
			 zcwp_waiting_time.setText("1");
			 }
			 String waiting_charge=orderinfo.getWaiting_charge();
			 String driver_charge=orderinfo.getCardriver_charge();
			 String subtotal=orderinfo.getSubtotal();
			 subtotal=subtotal.equals("")?"0":subtotal;
			 driver_charge=driver_charge.equals("")?"0":driver_charge;
			 waiting_charge=waiting_charge.equals("")?"0":waiting_charge;
			 zcwp_subtotal.setText(subtotal);
			 // Resetting the final payment to the subtotal drops coupon or balance adjustments
			 // shown before this update.
			 zcwp_final_payment.setText(subtotal);
			 zcwp_driving_charge.setText(driver_charge);
			 zcwp_waiting_charge.setText(waiting_charge);
			 zcwp_orderid.setText(orderinfo.getId());
			 zcwp_startaddress.setText(orderinfo.getAddress_label());
			 zcwp_endaddress.setText(orderinfo.getEnd_address());
			
		}
		
		@Override
		public void onCancelled(WilddogError wilddogError) {
			// The order cannot be read here, so the user is sent back to the current order screen.
			showMessage("请进入当前订单进行支付");
		}
	};
	/**
	 * Filled with the four Pingpp result messages each time a payment result arrives.
	 */
	public HashMap<String, String> result_map = new HashMap<String, String>();
	// 图片选中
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
		 * Holds the channel image currently marked selected.
		 */
		private ArrayList<ImageView> imagelist = new ArrayList<ImageView>();
		/**
		 * Posts a balance-only payment with the customer, order, driver, voucher and amount. A
		 * "pass" result shows success and closes the screen; any other result shows the server's
		 * msg. Unparseable JSON gives a contact-support message. The loading view wraps the
		 * request through onStart and onFinish.
		 */
		private void getBalancepayorder(String balance){
			LogUtil.showELog(Tag, "余额支付订单>>>>");
			if(!NetworkUtil.isNetAvailable(context)){
				showMessage(getResources().getString(R.string.httperr));
			}else{
				RequestParams params = new RequestParams(PayZCActivity.this);
				params.addFormDataPart("c_id", user_id);
				params.addFormDataPart("car_order_id", order_id);
				params.addFormDataPart("cardriver_id", driver_id);
				params.addFormDataPart("balance",balance);
				params.addFormDataPart("voucher_id", voucher_id);
				params.addFormDataPart("appname", "示例出行");
				params.addFormDataPart("company", Constants.ComPany);
				HttpRequest.post(URLManager.getZCbalance_pay(), params,
						new BaseHttpRequestCallback<String>() {
							@Override
							public void onStart() {
								showloading();
							}
							@Override
							protected void onSuccess(String jsonresult) {
								try {
									JSONObject obj = new JSONObject(jsonresult);
									LogUtil.showELog(Tag, "余额支付订单>>"+obj.toString());
									if(obj.getString("result").equals("pass")){
											showMessage("支付成功!");
											finish();
									}else{
										String msg=obj.getString("msg");
										showMessage(""+msg);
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
		
		// 获取在线支付的支付凭据
		private void getCharge_for_order(String amount,String balance) {
			// Asks the server for a charge for the given cents amount, the selected channel, the
			// voucher and the balance used, then hands the response to Pingpp. Pingpp opens the
			// channel's payment screen and answers in onActivityResult with REQUEST_CODE_PAYMENT.
			LogUtil.showELog(Tag, "在线支付订单>>>>");
			if (!NetworkUtil.isNetAvailable(context)) {
				showMessage(getResources().getString(R.string.httperr));
			} else {
				// Cleared before posting so a second gotopay tap is refused until this request
				// ends.
				cangotopay=false;//不可以进行充值 请求数据另一方不可充值
				RequestParams params = new RequestParams(
						PayZCActivity.this);
				params.addFormDataPart("c_id", user_id);
				params.addFormDataPart("amount", amount);
				params.addFormDataPart("channel", zffs);
				params.addFormDataPart("car_order_id", order_id);
				params.addFormDataPart("cardriver_id", driver_id);
				params.addFormDataPart("voucher_id", voucher_id);
				params.addFormDataPart("balance",balance);
				params.addFormDataPart("appname", "示例出行");
				params.addFormDataPart("company", Constants.ComPany);
				HttpRequest.post(URLManager.getZCcharge_for_order(), params,
						new BaseHttpRequestCallback<String>() {
							@Override
							public void onStart() {
								showloading();
							}

							@Override
							protected void onSuccess(String jsonresult) {
								try {
									LogUtil.showELog(Tag, "在线支付订单>>"+jsonresult);
									// Parsing only checks that the response is JSON; on a parse
									// error the payment screen is never opened.
									JSONObject obj = new JSONObject(jsonresult);
									LogUtil.showELog(Tag, "在线支付订单>>"+obj.toString());
									Pingpp.createPayment(activity, jsonresult);
								} catch (JSONException e) {
									e.printStackTrace();
									showMessage(getResources().getString(R.string.jsonerr));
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
								// Re-enabled when the HTTP request ends, so the flag blocks only
								// during the request, not while Pingpp's payment screen is open.
								cangotopay=true;//请求数据结束 另一方可以充值
							}

						});
			}

		}
}
