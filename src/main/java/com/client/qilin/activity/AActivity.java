/*
 * Shows a back button and a list of PricePt items that MyBaseAdapter binds to the shared
 * pricelist. onCreate loads the stored customer id, then runs findview before creatAdapter,
 * because the adapter is attached to a_list. getAccount posts that id as c_id along with the app
 * name and company. A "pass" reply replaces the list with the parsed "vouchers" array and redraws
 * it; any other reply shows the server's msg.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.BuildConfig;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.PricePt;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AActivity extends BaseActivity implements View.OnClickListener {
	private String Tag = "AActivity";
	private ListView a_list;
	private MyBaseAdapter<PricePt> adapter;
	private String user_id = "";
	private List<PricePt> pricelist = new ArrayList<PricePt>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.a_activity);
		// Read from the customer_id key; getAccount sends it as c_id, so it has to be loaded
		// before any request is made.
		user_id = Futile.getValue(context, "customer_id");
		findview();
		creatAdapter();
	}
	private void findview() {
		findViewById(R.id.back).setOnClickListener(this);
		a_list = (ListView) findViewById(R.id.a_list);
	}
	private void creatAdapter() {
		// Rows are inflated from searchloc_activity_item, and the adapter starts on the same
		// pricelist instance that getAccount later replaces through setList.
		adapter = new MyBaseAdapter<PricePt>(this,
				R.layout.searchloc_activity_item, pricelist) {
			@Override
			protected void initialData(int position, View converView, ViewGroup viewgroup) {
				TextView view = (TextView) converView.findViewById(R.id.item_address);
				PricePt item = getItem(position);
			}
		};
		a_list.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	private void getAccount(String phone, String latitude,
			String longitude) {
		// With no network the method returns here, shows httperr and sends nothing, so the loading
		// indicator is never shown.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		} else {
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("appname", BuildConfig.APPNAME);
			params.addFormDataPart("company",Constants.ComPany);
			HttpRequest.post(URLManager.getLogin(), params,
					new BaseHttpRequestCallback<String>() {
						@Override
						public void onStart() {
							showloading();
						}
						@Override
						protected void onSuccess(String jsonresult) {
							try {
								JSONObject obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag, "获取验证码>>"+obj.toString());
								if (obj.getString("result").equals("pass")) {
									String vouchers = obj.getString("vouchers");
									// fastjson maps each element of the vouchers array to a
									// PricePt. The field now points at a new list, so the adapter
									// has to be given it through setList before
									// notifyDataSetChanged.
									pricelist = JSON.parseArray(vouchers, PricePt.class);
									adapter.setList(pricelist);
									adapter.notifyDataSetChanged();
								} else {
									String message = obj.getString("msg");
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
						}
					});
		}
	}
}
