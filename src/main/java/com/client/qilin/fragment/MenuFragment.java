/*
 * Drives the account menu: on every resume it fetches the customer-service phone, reads the stored
 * login id and either shows a login prompt or fills in the phone number, unread message count,
 * invite row and balance. The balance shown from stored values is then refreshed from the server
 * by freshcustomerinfo, which saves the new value for later resumes. The service phone lives in
 * the shared Constants.DJ_kefuphone, written by getbranchs_phone and read by onResume and the dial
 * dialog. user_id is only set in onResume, so clicks and the balance refresh depend on it having
 * run first.
 */
package com.client.qilin.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseFragment;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.view.RoundedImageView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
	private View contentView = null;
	private String Tag = "MyownFragment";
	/**
	 * An empty value means logged out; onClick sends every tap to login in that state, and
	 * freshcustomerinfo posts this value as c_id.
	 */
	private String user_id = "";
	private RoundedImageView myown_head;
	private TextView myown_phone, gotologin, myown_messagenum, myown_yue,
			myown_version, kefu_phone;
	private LinearLayout userll, myown_youhuiquanll, myown_tgsqll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 装载视图
		if (null == contentView) {
			// Inflated only once; later onCreateView calls return the same view, which
			// onDestroyView detaches from its old parent.
			contentView = inflater.inflate(R.layout.fragment_menu, container,
					false);
			initView(contentView);
		}
		return contentView != null ? contentView
				: super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs whether or not the user is logged in; its successful reply arrives later and
		// overwrites the phone text set at the end of this method.
		getbranchs_phone();
		user_id = Futile.getValue(context, "customer_id");
		// The stored customer_id decides the login state; only an empty string counts as logged
		// out.
		if (user_id.equals("")) {// 没登录
			myown_head.setVisibility(View.GONE);
			userll.setVisibility(View.GONE);
			gotologin.setVisibility(View.VISIBLE);
		} else {// 登陆了
			myown_head.setVisibility(View.VISIBLE);
			userll.setVisibility(View.VISIBLE);
			gotologin.setVisibility(View.GONE);

			String notifications = Futile.getValue(context, "notifications");
			String readmessageId = Futile.getValue(context, "readmessageId");
			String credit = Futile.getValue(context, "credit");
			String loginphone = Futile.getValue(context, "loginphone");
			String has_invite_menu = Futile.getValue(context, "has_invite_menu");

			// Unread count is the listed IDs that are not among the read IDs. With "3,5,8" and
			// "3,13," it shows 2; read IDs no longer listed do not count.
			String[] suoyouids = notifications.split(",");
			String[] yiduids = readmessageId.split(",");
			int weiducount = 0;
			for (String id : suoyouids) {
				if (!id.equals("") && !Arrays.asList(yiduids).contains(id)) {
					weiducount++;
				}
			}
			// Empty or the literal text null is replaced by 0, so the balance label formats zero
			// instead of that text.
			if (credit.equals("") || credit.equals("null")) {
				credit = "0";
			}
			if (weiducount > 0) {
				myown_messagenum.setVisibility(View.VISIBLE);
				myown_messagenum.setText(String.valueOf(weiducount));
			} else {
				myown_messagenum.setVisibility(View.INVISIBLE);
			}
			// Only the exact value 0 hides the invite row; an empty value, as when nothing was
			// stored, keeps it visible.
			if(has_invite_menu.equals("0")){
				myown_tgsqll.setVisibility(View.GONE);
			}else{
				myown_tgsqll.setVisibility(View.VISIBLE);
			}
			myown_phone.setText(loginphone);
			// This stored balance is shown at once; freshcustomerinfo replaces it if the server
			// answers with pass.
			myown_yue.setText("￥ " + Futile.getbignum(credit, 2));
			freshcustomerinfo();
		}

		// Falls back to the default number while the shared value is still empty, as on a first
		// resume before the phone request has answered.
		if(Constants.DJ_kefuphone.equals("")){
			Constants.DJ_kefuphone = Constants.defaultkefuphone;
		}
		kefu_phone.setText(Constants.DJ_kefuphone);
	}

	private void initView(View v) {
		// 消息中心
		v.findViewById(R.id.message_ico).setOnClickListener(this);
		myown_messagenum = (TextView) v.findViewById(R.id.myown_messagenum);

		userll = (LinearLayout) v.findViewById(R.id.userll);
		myown_phone = (TextView) v.findViewById(R.id.myown_phone);

		v.findViewById(R.id.changeuser).setOnClickListener(this);
		gotologin = (TextView) v.findViewById(R.id.gotologin);
		gotologin.setOnClickListener(this);
		myown_head = (RoundedImageView) v.findViewById(R.id.myown_head);
		// 价格表
		v.findViewById(R.id.myown_jiagebiaoll).setOnClickListener(this);

		// 账户余额
		v.findViewById(R.id.myown_zhyell).setOnClickListener(this);
		myown_yue = (TextView) v.findViewById(R.id.myown_yue);

		// 优惠券
		myown_youhuiquanll = (LinearLayout) v.findViewById(R.id.myown_youhuiquanll);
		myown_youhuiquanll.setOnClickListener(this);

		// 我的订单
		v.findViewById(R.id.myown_wdddll).setOnClickListener(this);
		// 投诉建议
		v.findViewById(R.id.myown_tsjyll).setOnClickListener(this);
		// 隐私协议
		v.findViewById(R.id.myown_xieyill).setOnClickListener(this);
		// 邀请好友
		myown_tgsqll = (LinearLayout) v.findViewById(R.id.myown_tgsqll);
		myown_tgsqll.setOnClickListener(this);
		// 关于我们
		v.findViewById(R.id.myown_gywmll).setOnClickListener(this);
		// 当前版本
		v.findViewById(R.id.myown_versionll).setOnClickListener(this);
		myown_version = (TextView) v.findViewById(R.id.myown_version);
		// 客服
		v.findViewById(R.id.myown_kefu).setOnClickListener(this);
		kefu_phone = (TextView) v.findViewById(R.id.kefu_phone);

		myown_version.setText(Futile.getVersionName(context));

		myown_youhuiquanll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every tap goes to login while logged out, including the login prompt itself, which has
		// no case of its own in the switch below.
		if (user_id.equals("")) {
			ActivityJumpControl.getInstance(activity).gotoLoginActivity();
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.myown_kefu:
			Futile.dialogdefault(context, "温馨提示",
					"是否拨打：" + Constants.DJ_kefuphone, "确定", "取消",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// ACTION_DIAL only opens the dialer with the number filled in, so no
							// call permission is needed; the number is read at tap time, so it
							// reflects the latest fetch.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
							intent.setData(data);
							startActivity(intent);
						}
					}, null);
			break;
		case R.id.myown_wdddll:// 订单
			ActivityJumpControl.getInstance(activity).gotoMyOrderActivity();
			break;
		case R.id.myown_youhuiquanll:// 优惠券
			ActivityJumpControl.getInstance(activity).gotoMyCouponActivity();
			break;
		case R.id.myown_zhyell:// 充值
			ActivityJumpControl.getInstance(activity).gotoRechargeActivity();
			break;
		case R.id.myown_jiagebiaoll:// 价格表
			ActivityJumpControl.getInstance(activity).gotoMyPriceActivity();
			break;
		case R.id.message_ico:// 消息
			ActivityJumpControl.getInstance(activity).gotoMyMessageActivity();
			break;
		case R.id.changeuser:// 切换用户
			ActivityJumpControl.getInstance(activity).gotoLoginActivity();
			break;
		case R.id.myown_tsjyll:// 投诉建议
			ActivityJumpControl.getInstance(activity).gotoFeedBackActivity();
			break;
		case R.id.myown_xieyill:// 隐私协议
			ActivityJumpControl.getInstance(activity).gotoXieyiActivity();
			break;
		case R.id.myown_tgsqll:// 代驾司机排行榜
			ActivityJumpControl.getInstance(activity).gotoRankActivity();
			break;
		case R.id.myown_gywmll:// 关于我们
			ActivityJumpControl.getInstance(activity).gotoGuanyuwmActivity();
			break;
		}
	}

	@Override
	public void onDestroyView() {
		if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
		super.onDestroyView();
	}


	// 获取客服电话
	private void getbranchs_phone() {
		// Offline, the shared phone is left as it was; onResume then uses the default if it is
		// still empty.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		} else {
			RequestParams params = new RequestParams(this);
			// city and company are both sent the same Constants.ComPany value.
			params.addFormDataPart("city", Constants.ComPany);
			params.addFormDataPart("appname", "飞腾代驾跑腿");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.getbranchs_phone(), params,
					new BaseHttpRequestCallback<String>() {
						@Override
						public void onStart() {
							showloading();
						}

						@Override
						protected void onSuccess(String jsonresult) {
							try {
								JSONObject obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag,
										"" + obj.toString());
								// Only result equal to success takes the returned phone; any other
								// result, or a reply lacking result or phone, which makes
								// getString throw JSONException, falls back to the default.
								if (obj.getString("result").equals("success")) {
									Constants.DJ_kefuphone = obj.getString("phone");
								}else{
									Constants.DJ_kefuphone = Constants.defaultkefuphone;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Constants.DJ_kefuphone = Constants.defaultkefuphone;
							}
							kefu_phone.setText(Constants.DJ_kefuphone);
						}

						@Override
						public void onFailure(int errorCode, String msg) {
							showMessage(getResources().getString(
									R.string.httperr));
							// Only the shared value is reset here; the label keeps the text
							// onResume set until the next resume or a later success.
							Constants.DJ_kefuphone = Constants.defaultkefuphone;
						}

						@Override
						public void onFinish() {
							dismissloading();
						}
					});
		}
	}

	// 更新用户信息
	private void freshcustomerinfo() {
		// Unlike the phone request, this one shows no loading indicator and does nothing on a
		// failed request, so the earlier balance stays on screen.
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		} else {
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", user_id);
			params.addFormDataPart("appname", "飞腾代驾跑腿");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(URLManager.freshcustomerinfo(), params,
					new BaseHttpRequestCallback<String>() {
						@Override
						public void onStart() {
						}

						@Override
						protected void onSuccess(String jsonresult) {
							try {
								JSONObject obj = new JSONObject(jsonresult);
								LogUtil.showELog(Tag, "获取用户信息>>>" + obj.toString());
								// This endpoint signals success with pass rather than success; any
								// other result leaves the stored and shown balance unchanged.
								if (obj.getString("result").equals("pass")) {
									// 余额
									String credit = obj.getString("credit");
									if (credit.equals("") || credit.equals("null")) {
										credit = "0";
									}
									// Saved so the next onResume can show this balance before the
									// refresh returns.
									Futile.saveValue(context, "credit", credit);
									myown_yue.setText("￥ " + Futile.getbignum(credit, 2));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int errorCode, String msg) {
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}

}
