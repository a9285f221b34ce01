/*
 * Shows a voucher screen whose only control wired in code is the back button. On creation it reads
 * the stored customer_id into user_id. getAccount posts that id as c_id, together with appname and
 * company, to the endpoint given by URLManager.getLogin(). A "pass" result reads the vouchers
 * field, and any other result shows the server's msg text.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PTBWBActivity extends BaseActivity implements View.OnClickListener{
	private String Tag="PTBWBActivity";
	/**
	 * This is empty until onCreate loads it. getAccount sends whatever it holds, so it must be
	 * called after onCreate.
	 */
	private String user_id="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.ptbwb_activity);
		user_id=Futile.getValue(context, "customer_id");
		findview();
	}

	private void findview() {
		findViewById(R.id.bwb_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bwb_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 获取代金券信息
	 */
	private void getAccount(String phone,String latitude,String longitude) {
			// Without a network it shows the error text and returns before any request is built.
			if (!NetworkUtil.isNetAvailable(context)) {
				showMessage(getResources().getString(R.string.httperr));
				return;
			}
			RequestParams params=new RequestParams(this);
			params.addFormDataPart("c_id",user_id);
			params.addFormDataPart("appname", "示例应用");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getLogin(), params , new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					showloading();
				}
				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj=new JSONObject(jsonresult);
						LogUtil.showELog(Tag, "获取验证码>>"+obj.toString());
						String result=obj.getString("result");
						if (result.equals("pass")) {
							String vouchers=obj.getString("vouchers");
						}else {
							// A non-pass response is expected to carry msg; if that key is absent,
							// getString throws and the JSON error text is shown instead.
							String message=obj.getString("msg");
							showMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage(getResources().getString(R.string.jsonerr));
					}
				}
				@Override
				public void onFailure(int errorCode, String msg) {
					showMessage(getResources().getString(R.string.httperr));
				}
				// onFinish closes the loading indicator that onStart opened.
				@Override
				public void onFinish() {
					dismissloading();
				}
			});
	}
	
	
}
