/*
 * Shows the details of one errand order whose JSON arrives in the launching Intent's "ordermess"
 * extra. onCreate reads the customer id and inflates the layout. findview then binds the back
 * button and text views, and getordermess parses the JSON into OrderPT and fills those views.
 * findview must run first, because getordermess writes into the fields it sets.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.entity.OrderPT;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.ViewUtils;

public class MyOrderPTMessActivity extends BaseActivity implements View.OnClickListener {
	private String Tag="MyOrderPTMessActivity";
	private String user_id="";
	private TextView ptddxx_orderid;
	private TextView ptddxx_status;
	private TextView ptddxx_sender_adrress;
	private TextView ptddxx_receiver_address;
	private TextView ptddxx_prace;
	private TextView ptddxx_distance;
	private TextView ptddxx_weight;
	private TextView ptddxx_goodname;
	private TextView ptddxx_time;
	private TextView ptddxx_pay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.myorderptmess_activity);
		user_id=Futile.getValue(context, "customer_id");
		findview();
		// Runs after findview so every text field is already bound when it is filled.
		getordermess();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ptddxx_back:
			finish();
			break;
		default:
			break;
		}
	}
	private void findview(){
		findViewById(R.id.ptddxx_back).setOnClickListener(this);
		ptddxx_orderid=(TextView)findViewById(R.id.ptddxx_orderid);
		ptddxx_status=(TextView)findViewById(R.id.ptddxx_status);
		ptddxx_sender_adrress=(TextView)findViewById(R.id.ptddxx_sender_adrress);
		ptddxx_receiver_address=(TextView)findViewById(R.id.ptddxx_receiver_address);
		ptddxx_prace=(TextView)findViewById(R.id.ptddxx_prace);
		ptddxx_distance=(TextView)findViewById(R.id.ptddxx_distance);
		ptddxx_weight=(TextView)findViewById(R.id.ptddxx_weight);
		ptddxx_goodname=(TextView)findViewById(R.id.ptddxx_goodname);
		ptddxx_time=(TextView)findViewById(R.id.ptddxx_time);
		ptddxx_pay=(TextView)findViewById(R.id.ptddxx_pay);
	}
	private void getordermess(){
		Intent intent=getIntent();
		if(intent!=null){
			// Any exception thrown while parsing or reading this order is caught by the broad
			// catch below. It is shown as the JSON error message, and views not yet written stay
			// as the layout left them.
			String ordermess=intent.getStringExtra("ordermess");
			 
			try {
				OrderPT orderpt=JSON.parseObject(ordermess, OrderPT.class);
				String id=orderpt.getId();
				// The status code goes through the same ViewUtils.getPtOrderStutus helper as the
				// list rows, so both screens show the same wording.
				String status=ViewUtils.getPtOrderStutus(orderpt.getStatus());
				String sender_address=orderpt.getSender_address();
				String reciever_address=orderpt.getReciever_address();
				String subtotal=orderpt.getSubtotal();
				String distance=orderpt.getDistance();
				String good_weight=orderpt.getGood_weight();
				String created_at=orderpt.getCreated_at();
				String pay_style=orderpt.getPay_style();
				String good_name=orderpt.getGood_name();
				ptddxx_orderid.setText("订单号："+id);
				ptddxx_status.setText(status);
				ptddxx_sender_adrress.setText(sender_address);
				ptddxx_receiver_address.setText(reciever_address);
				ptddxx_prace.setText(subtotal);
				ptddxx_distance.setText(distance);
				ptddxx_weight.setText(good_weight);
				ptddxx_goodname.setText(good_name);
				ptddxx_time.setText(created_at);
				// pay_style "0" shows cash payment. Every other value shows online payment.
				if(pay_style.equals("0")){
					ptddxx_pay.setText("现金支付");
				}else{
					ptddxx_pay.setText("在线支付");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showMessage(getResources().getString(R.string.jsonerr));
			}
		}else{
			// With no Intent nothing is filled and only the error message appears.
			showMessage(getResources().getString(R.string.jsonerr));
		}
	}
}
