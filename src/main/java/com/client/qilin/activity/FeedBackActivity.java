/*
 * Sends free-text feedback from the customer to the server. Submit trims the text, and empty input
 * is stopped with a dialog. Otherwise the text is posted with the stored customer id and the app's
 * name and company fields. A "pass" result shows a thank-you dialog whose button closes the
 * screen; any other result shows the server's "message".
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

/**
 * 反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private String Tag = "FeedBackActivity";
	private TextView edit_feedBack;
	private String user_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		// The customer id is read from storage under "customer_id" and sent as c_id with each
		// submission.
		user_id = Futile.getValue(context, "customer_id");
		setContentView(R.layout.feedback_activity);
		findview();
	}
	private void findview(){
		edit_feedBack = (TextView)findViewById(R.id.edit_feedBack);
		findViewById(R.id.feedback_back).setOnClickListener(this);
		findViewById(R.id.btn_Submit).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		case R.id.btn_Submit:
			// Trimming first means text made only of whitespace also counts as empty and is never
			// sent.
			String fb = edit_feedBack.getText().toString().trim();
			if(fb.equals("")){
				Futile.dialogdefault(context, "温馨提示", "内容不能为空!", "知道了", "", null, null);
				return;
			}
			feedback(fb);
			break;
		}
	}
	/**
	 * 反馈
	 */
	private void feedback(String content){
		// When there is no network, nothing is sent and the typed text stays in the field for a
		// retry.
		if(!NetworkUtil.isNetAvailable(context)){
			showMessage(getResources().getString(R.string.httperr));
		}else{
			//准备参数
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("content", content);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("appname", "星河出行");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getFeedback(), params,new BaseHttpRequestCallback<String>() {

				@Override
				public void onStart() {
					showloading();
				}

				@Override
				protected void onSuccess(String jsonresult) {
					try {
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(Tag, ""+obj.toString());
						String result = obj.getString("result");
						if(result.equals("pass")){
							// The screen closes only when this dialog's button is pressed, so the
							// user sees the confirmation first.
							Futile.dialogdefault(context, "温馨提示", "反馈已提交,谢谢！", "知道了", "", 
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									}, 
									null);
						}else{
							// Failure text is read from "message"; a reply without that key throws
							// JSONException and shows the generic parse error instead.
							String message = obj.getString("message");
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
				
				@Override
				public void onFinish() {
					dismissloading();
				}
			});
		}
	}

}
