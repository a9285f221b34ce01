/*
 * Lets the user top up their balance through a payment channel. onCreate loads the stored customer
 * id, balance, per-channel switches and minimum charge, and findview hides any channel whose
 * switch is "0". Tapping a channel validates the typed amount in canrecharge, then getCharge
 * converts it to cents, posts it and hands the server's JSON reply to Pingpp.createPayment. The
 * payment outcome returns through onActivityResult, which shows a message and closes the screen on
 * success. The canrecharge field blocks a second charge while one is pending and is set back on
 * network failure, an unparsable reply or an OK payment result.
 */
package com.client.qilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout  ll_alipy, ll_wechatpay, ll_unionpay;
    private TextView recharge_credit;
    private TextView recharge_money;
    private String Tag = "RechargeActivity";
    private String user_id = "";
    private String credit = "";
    private String wechat_pay = "";
    private String alipay = "";
    private String unionpay = "";
    private String mini_charge = "";
    private String money = "";
    /**
     * Cleared in getCharge once a request is sent, and set back to true on request failure, a
     * reply that is not JSON, or a RESULT_OK payment result.
     */
    private boolean canrecharge=true;

    /**
     * Maps the pay_result codes to messages; refilled on each payment result.
     */
    public HashMap<String, String> result_map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.recharge_activity);
        user_id = Futile.getValue(context, "customer_id");
        credit = Futile.getValue(context, "credit");
        alipay = Futile.getValue(context, "alipay");
        wechat_pay = Futile.getValue(context, "wechat_pay");
        unionpay = Futile.getValue(context, "unionpay");
        mini_charge = Futile.getValue(context, "mini_charge");
        // Both an empty value and the text "null" show a zero balance instead.
        if (credit.equals("") || credit.equals("null")) {
            credit = "0";
        }
        // No stored minimum means no minimum.
        if (mini_charge.equals("") || mini_charge.equals("null")) {
            mini_charge = "0";
        }
        findview();
    }

    private void findview() {
        findViewById(R.id.recharge_back).setOnClickListener(this);
        recharge_credit = (TextView) findViewById(R.id.recharge_credit);//当前余额
        recharge_money = (TextView) findViewById(R.id.recharge_money);//充值金额
        ll_alipy = (LinearLayout) findViewById(R.id.ll_alipy);
        ll_alipy.setOnClickListener(this);
        ll_wechatpay = (LinearLayout) findViewById(R.id.ll_wechatpay);
        ll_wechatpay.setOnClickListener(this);
        ll_unionpay = (LinearLayout) findViewById(R.id.ll_unionpay);
        ll_unionpay.setOnClickListener(this);
        recharge_credit.setText(credit);
        //微信
        if ("0".equals(wechat_pay)) {
            ll_wechatpay.setVisibility(View.GONE);
        }
        //支付宝
        if ("0".equals(alipay)) {
            ll_alipy.setVisibility(View.GONE);
        }
        //银联
        if ("0".equals(unionpay)) {
            ll_unionpay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back, so the amount is the field's text at tap time.
        money = recharge_money.getText().toString().trim();
        switch (v.getId()) {
            // 返回按钮
            case R.id.recharge_back:
                finish();
                break;
            // 支付宝支付
            case R.id.ll_alipy:
                // The channel codes sent to the server are "alipay", "wx" and "upacp" for the
                // three rows.
                if (canrecharge(money)) {
                    getCharge("alipay", money);
                }
                break;
            // 微信支付
            case R.id.ll_wechatpay:
                if (canrecharge(money)) {
                    getCharge("wx", money);
                }
                break;
            // 银联支付
            case R.id.ll_unionpay:
                if (canrecharge(money)) {
                    getCharge("upacp", money);
                }
                break;
        }
    }

    /**
     * Checks run in order: charge in flight, empty or non-numeric input (such as a lone "."),
     * below mini_charge, then zero. With a positive mini_charge, an amount of 0 gets the minimum
     * message, so the zero message only appears when mini_charge is 0 or less.
     */
    private boolean canrecharge(String money) {
        // In the format check, the pattern accepts "12", "12." and ".5" and rejects "", "-3",
        // "1e2" and "1.2.3", so the parseDouble calls after it only see plain non-negative
        // decimals.
        boolean can = false;
        if (!canrecharge) {
            showMessage("正在充值。请稍后...");
        } else if (!money.matches("\\d+\\.?\\d*|\\.\\d+")) {
            showMessage(context.getResources().getString(R.string.rechargehint));
        } else if (Double.parseDouble(money) < Double.parseDouble(mini_charge)) {
            showMessage("充值不能低于" + mini_charge);
        } else if (Double.parseDouble(money) == 0) {
            showMessage("充值金额为0");
        }else{
            can = true;
        }
        return can;
    }

    private void getCharge(String channel, String money) {
        // The amount is multiplied by 100 and rounded to whole cents before sending. For example,
        // "12.5" becomes 1250.0 and is sent as the text "1250.0"; "0.29" is sent as "29.0".
        double mon = Math.round(Double.parseDouble(money) * 100);
        // The cent amount is worked out before the network check, but nothing is sent while
        // offline.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Set only after the offline check passes, so an offline tap does not lock further
            // attempts.
            canrecharge=false;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);//用户ID
            params.addFormDataPart("channel", channel);//渠道
            params.addFormDataPart("amount", mon + "");//充值金额
            params.addFormDataPart("pay_for", "1");//充值
            params.addFormDataPart("appname", "星河出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getCharge(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "充值>>" + obj.toString());
                        // The JSONObject is only parsed to check and log the reply; the raw string
                        // itself is what createPayment receives.
                        Pingpp.createPayment(activity, jsonresult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        canrecharge=true;
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    canrecharge=true;
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result is expected to be one of the four keys put into result_map below.
                String result = data.getExtras().getString("pay_result");
                /**
                 * success：支付成功
                 * fail：支付失败
                 * cancel：用户取消
                 * invalid：用户没有安装对应的支付渠道
                 */
                result_map.put("success", "充值成功！");
                result_map.put("fail", "充值失败！");
                result_map.put("cancel", "用户取消充值！");
                result_map.put("invalid", "手机未安装需要的充值软件");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // The message joins the mapped text with error_msg and extra_msg as returned by
                // the payment activity.
                showMessage(result_map.get(result) + errorMsg + extraMsg);
                canrecharge=true;
                // Only success closes the screen; fail, cancel or invalid keep it open for another
                // try, with canrecharge already re-enabled.
                if (result_map.get(result).equals("充值成功！")) {
                    finish();
                }
            }
        }
    }
}
