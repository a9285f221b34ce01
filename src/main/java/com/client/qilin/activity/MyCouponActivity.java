/*
 * Shows the signed-in customer's coupons in a list and, when opened for choosing one, hands a
 * chosen unused coupon back to the caller. onCreate reads the customer id from stored values and
 * the launch extras, wires the views, builds the adapter over the empty list and starts the fetch.
 * The POST response replaces the adapter's list, and each row is bound from one Vouchers item. In
 * choosing mode a row tap finishes the screen with result code 1 and the coupon id and credit as
 * extras.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.Vouchers;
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

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {
    private ListView mycoupon_listview;

    private String Tag = "MyCouponActivity";
    private String user_id = "";
    /**
     * Launch mode from the "type" extra; when it equals "paument", rows become selectable and
     * return a result.
     */
    private String type = "";
    /**
     * Stays "" unless the caller passes a "couponType" extra; getMyvouchers uses it to choose
     * between the filtered and the full coupon endpoints.
     */
    private String couponType = "";
    private MyBaseAdapter<Vouchers> adapter;
    /**
     * Starts empty and is passed to the adapter; getMyvouchers replaces it with the parsed server
     * array.
     */
    private List<Vouchers> voucherlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.mycoupon_activity);

        user_id = Futile.getValue(context, "customer_id");

        type = getIntent().getStringExtra("type");
        // The null check keeps the "" default, so the equals comparisons in getMyvouchers still
        // work when the extra is absent.
        if(getIntent().getStringExtra("couponType")!=null){
            couponType = getIntent().getStringExtra("couponType");
        }
        // creatAdapter sets the adapter on the list view that findview looks up, and the request
        // callback calls adapter methods, so these three calls must run in this order.
        findview();
        creatAdapter();
        getMyvouchers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycoupon_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void findview() {
        findViewById(R.id.mycoupon_back).setOnClickListener(this);
        mycoupon_listview = (ListView) findViewById(R.id.mycoupon_listview);
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<Vouchers>(this, R.layout.mycoupon_activity_item, voucherlist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView tv_coupon_content = (TextView) converView.findViewById(R.id.tv_coupon_content);
                TextView tv_coupon_expired_at = (TextView) converView.findViewById(R.id.tv_coupon_expired_at);
                TextView tv_coupon_credit = (TextView) converView.findViewById(R.id.tv_coupon_credit);
                TextView tv_coupon_title = (TextView) converView.findViewById(R.id.tv_coupon_title);
                TextView tv_coupon_isUsed = (TextView) converView.findViewById(R.id.tv_coupon_isUsed);
                TextView tv_coupon_type = (TextView) converView.findViewById(R.id.tv_coupon_type);
                TextView tv_rmb = (TextView) converView.findViewById(R.id.tv_rmb);
                LinearLayout rl_coupon_bg = (LinearLayout) converView.findViewById(R.id.rl_coupon_bg);
                Vouchers voucher = getItem(position);
                final String voucher_id = voucher.getId();
                final String content = voucher.getContent();
                final String title = voucher.getTitle();
                final String is_used = voucher.getIs_used();
                final String credit = voucher.getCredit();
                final String expired_at = voucher.getExpired_at();
                String coupon_type = voucher.getBusiness_type();
                tv_coupon_type.setText("优惠券类型:"+coupon_type);

                // A value of "1" shows 已使用 in gray, and any other value shows 未使用 in orange.
                // Selection below needs exactly "0", so a row whose value is "2" reads 未使用 but
                // still refuses the tap.
                String isUsed;
                if(is_used.equals("1")){
                    isUsed = "已使用";
                    tv_coupon_isUsed.setTextColor(getResources().getColor(R.color.text_coupon_gray));
                    tv_rmb.setTextColor(getResources().getColor(R.color.text_coupon_gray));
                    tv_coupon_credit.setTextColor(getResources().getColor(R.color.text_coupon_gray));
                    tv_coupon_title.setTextColor(getResources().getColor(R.color.text_coupon_gray));
                }else{
                    isUsed = "未使用";
                    tv_coupon_isUsed.setTextColor(getResources().getColor(R.color.orangedk));
                    tv_rmb.setTextColor(getResources().getColor(R.color.orangedk));
                    tv_coupon_credit.setTextColor(getResources().getColor(R.color.orangedk));
                    tv_coupon_title.setTextColor(getResources().getColor(R.color.text_coupon_black));
                }
                tv_coupon_content.setText(content);
                tv_coupon_title.setText(title);
                tv_coupon_credit.setText(credit);
                tv_coupon_expired_at.setText(expired_at);
                tv_coupon_isUsed.setText(isUsed);
                // In other modes no click listener is set here, so tapping a row does nothing.
                if(type.equals("paument")) {
                    rl_coupon_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(is_used.equals("0")) {
                                Intent intent = new Intent();
                                intent.putExtra("is_uesd", is_used);
                                intent.putExtra("credit", credit);
                                intent.putExtra("voucher_id", voucher_id);
                                intent.putExtra("voucher_money", credit);
                                // Result code 1 carries the voucher id, and the same credit string
                                // is put under both the "credit" key and the "voucher_money" key.
                                setResult(1, intent);
                                finish();
                            }else{
                                showMessage("此优惠券无法使用，请重新选择");
                            }
                        }
                    });
                }
            }
        };
        mycoupon_listview.setAdapter(adapter);
    }

    /**
     * 获取我的优惠券
     */
    private void getMyvouchers() {
        // Without a network the request is skipped and only the httperr message appears, so the
        // list stays empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("appname",  "示例出行服务");
            params.addFormDataPart("company", Constants.ComPany);

            String url;
            // couponType "专车" posts to getTypeVouchers with business_type=专车. An empty string or
            // any other value posts to getMyvouchers without that field.
            if(couponType.equals("跑腿")||couponType.equals("专车")||couponType.equals("代驾")){
                 url = URLManager.getTypeVouchers();
                params.addFormDataPart("business_type", couponType);
            }else{
                 url = URLManager.getMyvouchers();
            }

            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading indicator shown here is dismissed in onFinish.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(Tag, "我的优惠券>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "我的优惠券>>" + obj.toString());
                        // A pass result can still carry no coupons. That case is recognised only
                        // by the exact msg text, shows the message and leaves the list as it was.
                        if (obj.getString("result").equals("pass")) {
                            if(obj.getString("msg").equals("暂无优惠券！")){
                                showMessage("暂无优惠券！");
                            }else {
                                String vouchers = obj.getString("vouchers");
                                // Reassigning the field does not change the list object given to
                                // the adapter's constructor, so the parsed list is handed over
                                // through setList before the redraw is requested.
                                voucherlist = JSON.parseArray(vouchers, Vouchers.class);
                                adapter.setList(voucherlist);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A request failure shows the generic network error, logs the library's
                    // message and leaves the list unchanged.
                    showMessage(getResources().getString(R.string.httperr));
                    Log.i("onFailure", "onFailure: --" + msg);
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

}
