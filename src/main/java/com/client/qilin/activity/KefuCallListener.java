/*
 * Opens the phone dialer with the customer-service number from Constants.DJ_kefuphone filled in,
 * started from the owning PTBWSActivity when the view is clicked.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.client.qilin.tool.Constants;

class KefuCallListener implements View.OnClickListener {

	final PTBWSActivity owner;

	KefuCallListener(PTBWSActivity activity) {
		owner = activity;
	}

	// 设置客服拨号监听
	@Override
	public void onClick(View arg0) {
		// ACTION_DIAL only fills in the number and the user still presses call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
		intent.setData(data);
		owner.startActivity(intent);
	}

}
