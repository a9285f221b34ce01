/*
 * Shows a menu of price tables and opens the matching price screen when a row is tapped. findview
 * labels the two visible rows, wires them and the back button to onClick, and hides the third row.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;

public class MyPriceActivity extends BaseActivity implements View.OnClickListener {

	private String Tag = "MyPriceActivity";

	/**
	 * Row containers, their title texts and the divider views, each looked up once in findview.
	 */
	private LinearLayout jgb_djjgbll, jgb_ptjgbll, jgb_zcjgbll;
	private TextView djjgb, ptjgb, zcjgb;
	private TextView jgb_ptjgbline, jgb_zcjgbline;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);

		setContentView(R.layout.myprice_activity);
		findview();
	}

	private void findview() {
		findViewById(R.id.jgb_back).setOnClickListener(this);
		jgb_djjgbll = (LinearLayout) findViewById(R.id.jgb_djjgbll);
		jgb_ptjgbll = (LinearLayout) findViewById(R.id.jgb_ptjgbll);
		jgb_zcjgbll = (LinearLayout) findViewById(R.id.jgb_zcjgbll);
		
		jgb_ptjgbline = (TextView) findViewById(R.id.jgb_ptjgbline);
		jgb_zcjgbline = (TextView) findViewById(R.id.jgb_zcjgbline);
		djjgb = (TextView) findViewById(R.id.djjgb);
		ptjgb = (TextView) findViewById(R.id.ptjgb);
		zcjgb = (TextView) findViewById(R.id.zcjgb);
		
		// Only the back button and these two rows get this activity as their click listener.
		jgb_djjgbll.setOnClickListener(this);
		djjgb.setText("代驾价格表");
		ptjgb.setText("跑腿价格表");
		jgb_ptjgbll.setOnClickListener(this);
		jgb_zcjgbll.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jgb_back:
			finish();
			break;
		case R.id.jgb_djjgbll:
			// Tapping a row opens its price screen through ActivityJumpControl; finish is called
			// only for the back button.
			ActivityJumpControl.getInstance(activity).gotoMyPriceDJActivity();
			break;
		case R.id.jgb_ptjgbll:
			ActivityJumpControl.getInstance(activity).gotoMyPricePTActivity();
			break;
		case R.id.jgb_zcjgbll:
			ActivityJumpControl.getInstance(activity).gotoMyPriceZCActivity();
			break;
		default:
			break;
		}
	}

}
