/*
 * Protocol menu screen: on creation it registers itself with the shared ActivityJumpControl,
 * inflates its layout, then wires a back button and two protocol rows whose clicks
 * ActivityJumpControl turns into separate protocol screens.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;

/**
 * 协议
 *
 */
public class XieyiActivity extends BaseActivity implements OnClickListener {

	private String Tag = "XieyiActivity";
	private LinearLayout wdxy_djddll;
	private LinearLayout wdxy_ptddll;
	private LinearLayout wdxy_zcddll;
	private TextView wdxy_ptddline;
	private TextView wdxy_zcddline;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is handed to ActivityJumpControl before its layout is set, so it is
		// registered even if view setup later fails.
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.xieyi_activity);
		// findview must run after setContentView, because findViewById searches the inflated
		// layout; called earlier it would return null and the setOnClickListener calls would
		// throw.
		findview();
	}

	/**
	 * Only the two protocol rows that stay visible get click listeners. The third row is hidden.
	 */
	private void findview() {
		findViewById(R.id.wdxy_back).setOnClickListener(this);
		wdxy_djddll = (LinearLayout) findViewById(R.id.wdxy_djddll);
		wdxy_ptddll = (LinearLayout) findViewById(R.id.wdxy_ptddll);
		wdxy_zcddll = (LinearLayout) findViewById(R.id.wdxy_zcddll);
		wdxy_ptddline = (TextView) findViewById(R.id.wdxy_ptddline);
		wdxy_zcddline = (TextView) findViewById(R.id.wdxy_zcddline);
		wdxy_djddll.setOnClickListener(this);
		wdxy_ptddll.setOnClickListener(this);
		// GONE also removes the row from layout, so it takes no space.
		wdxy_zcddll.setVisibility(View.GONE);
	}

	/**
	 * Each visible row opens its own protocol screen. Back closes this one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wdxy_back:
			finish();
			break;
			case R.id.wdxy_djddll:
				ActivityJumpControl.getInstance(activity).gotoXieyiDJActivity();
				break;
			case R.id.wdxy_ptddll:
				ActivityJumpControl.getInstance(activity).gotoXieyiPTActivity();
				break;
			case R.id.wdxy_zcddll:
				ActivityJumpControl.getInstance(activity).gotoXieyiZCActivity();
				break;

		default:
			break;
		}
	}
}
