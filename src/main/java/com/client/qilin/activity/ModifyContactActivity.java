/*
 * Prefills one text field and, on confirm, hands its trimmed text back to the caller. The back
 * button finishes without calling setResult, which Android reports to the caller as
 * RESULT_CANCELED, so the caller should read contact_number only on RESULT_OK.
 */
package com.client.qilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Futile;

/**
 * Edits the phone number an order is placed with. Starts with the login phone; the confirmed
 * number goes back with RESULT_OK as the extra "contact_number".
 */
public class ModifyContactActivity extends BaseActivity implements View.OnClickListener {

	private EditText modify_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.modifycontact_activity);
		findViewById(R.id.modify_back).setOnClickListener(this);
		findViewById(R.id.modify_confirm).setOnClickListener(this);
		modify_phone = (EditText) findViewById(R.id.modify_phone);
		// The field is prefilled from the stored value under "loginphone". The user may replace it
		// freely, and no format check runs before the text is returned.
		modify_phone.setText(Futile.getValue(context, "loginphone"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_back:
			finish();
			break;
		case R.id.modify_confirm:
			Intent intent = new Intent();
			intent.putExtra("contact_number", modify_phone.getText().toString().trim());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
