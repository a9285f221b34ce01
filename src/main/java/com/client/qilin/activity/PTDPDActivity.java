/*
 * Lets a user place a queue-errand order: it loads a price table for the app's stored location,
 * shows the current queue price, recomputes a total as the queue time is typed, and passes the
 * checked order fields to a payment screen. onCreate reads the location and, only if one exists,
 * posts the price request, whose success handler stores the matching price row in the price field.
 * Both the time-field watcher and the price load call updatasubt, which writes subtotal and
 * listmoney. xiadan then reads those fields, plus the address coordinates that onActivityResult
 * sets, to build the order map.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.client.qilin.R;
import com.client.qilin.entity.PricePt;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PTDPDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag when the price response is logged.
     */
    private String Tag = "PTDPDActivity";
    //排队时间
    private String listtime = "0";
    /**
     * Sent as the order's distance field.
     */
    private String distance = "0";
    //起步价
    private String knight_charge = "0";
    //排队费
    private String listmoney = "";
    //合计
    private String subtotal = "0";
    //地图定位返回的位置包含城市名区域名街道名
    private AMapLocation gdlocation;
    private TextView dpd_goodfrom, dpd_goodname,dpd_name,dpd_phone;
    //排队时间
    private TextView dpd_time, dpd_jiage, dpd_price, dpd_zj;
    /**
     * Coordinates of the chosen queue address; they stay 0 until the address search returns a
     * result.
     */
    private double sendlatitude = 0, sendlongitude = 0;
    //价格表
    private List<PricePt> pricelist = new ArrayList<>();
    //当前价格
    private PricePt price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.ptdpd_activity);
        // The stored location may be null; then no price request is made, price stays null and
        // xiadan stops at its missing-price message.
        gdlocation = ((MyApplication) getApplication()).getApplocation();
        findview();
        if (gdlocation != null) {
            getPaotuiprice();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paotui_xiadan:
                xiadan();
                break;
            case R.id.dpd_back:
                finish();
                break;
            // The search is opened with request code 1, which matches case 1 in onActivityResult,
            // where this field and the coordinates are filled.
            case R.id.dpd_goodfrom:
                //搜索框
                ActivityJumpControl.getInstance(activity).gotoSearchLocationActivity(1);
                break;
        }
    }

    private void findview() {
        findViewById(R.id.dpd_back).setOnClickListener(this);
        findViewById(R.id.paotui_xiadan).setOnClickListener(this);
        dpd_goodfrom = (TextView) findViewById(R.id.dpd_goodfrom);
        dpd_goodfrom.setOnClickListener(this);
        dpd_goodname = (TextView) findViewById(R.id.dpd_goodname);
        dpd_name = (TextView) findViewById(R.id.dpd_name);
        dpd_phone = (TextView) findViewById(R.id.dpd_phone);
        dpd_time = (TextView) findViewById(R.id.dpd_time);
        dpd_jiage = (TextView) findViewById(R.id.dpd_jiage);
        dpd_price = (TextView) findViewById(R.id.dpd_price);
        dpd_zj = (TextView) findViewById(R.id.dpd_zj);
        //监听排队时间输入
        dpd_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared input is stored as "0", so the total is computed with no queue time and
                // xiadan's "0" check rejects the order.
                listtime = editable.toString().trim();
                if (listtime.equals("")) {
                    listtime = "0";
                }
                updatasubt();
            }
        });
    }

    //更新总价
    private void updatasubt() {
        // Until the price table has loaded nothing is updated, so subtotal stays "0" and listmoney
        // stays "".
        if (price != null) {
            // The queue fee is cut to a whole number before use, so a helper result of 7.5 becomes
            // 7.0.
            double lMoney = ViewUtils.getPtListPrice(listtime, price).intValue();
            // The base price string is parsed here, so a non-numeric price from the server throws
            // NumberFormatException.
            double bMoney = Double.parseDouble(price.getPrice());
            // double plus double is added before the empty string is appended, so a base of "10"
            // and a fee of 7 give "17.0", not a joined string, and listmoney becomes "7.0".
            subtotal = bMoney + lMoney + "";
            listmoney = lMoney + "";
            dpd_jiage.setText(subtotal + "元");
        }
    }

    private void xiadan() {
        String receiver_phone = dpd_phone.getText().toString().trim();
        String receivername = dpd_name.getText().toString().trim();
        String list_address = dpd_goodfrom.getText().toString().trim();
        String list_content = dpd_goodname.getText().toString().trim();

        // Checks run in this order; the first one that fails shows its message and nothing is
        // sent.
        if (list_content.equals("")) {
            showMessage("请输入要排队的内容");
        } else {
            // An address field that still shows the hint text counts as empty.
            if (list_address.equals("")||list_address.equals(context.getResources().getString(R.string.pddzhint))) {
                showMessage(context.getResources().getString(R.string.pddzhint));
            } else {
                if (receivername.equals("")) {
                    showMessage("联系人姓名不能为空");
                } else {
                    if (receiver_phone.equals("")) {
                        showMessage("收件人电话不能为空");
                    } else {
                        // Only the exact string "0" is caught here, which is what the watcher
                        // stores for empty input.
                        if (listtime.equals("0")) {
                            showMessage("请输入排队时间");
                        } else if (price == null) {
                            // Without a current price row there is no total or queue fee to send.
                            showMessage("该城市还没有价格信息...");
                        } else {
                            // listtime must hold only digits, because a value such as "1.5" or "2
                            // " makes parseInt throw. The entered minutes are multiplied by 60 and
                            // sent as seconds, so 2 is sent as "120".
                            int time = Integer.parseInt(listtime) * 60;

                            //组织要下单的数据
                            Map<String, String> message = new HashMap<>();
                            //取货物
                            //排队的内容
                            message.put("list_content", list_content);
                            //排队时间
                            message.put("list_time", time + "");
                            //排队费
                            message.put("list_charge", listmoney);
                            //合计金额
                            message.put("subtotal", subtotal);
                            // The receiver phone also fills list_phone, so both phone keys carry
                            // the same number.
                            message.put("list_phone", receiver_phone);
                            //地址
                            message.put("list_address", list_address);
                            //纬度
                            message.put("list_address_lat", sendlatitude + "");
                            //经度
                            message.put("list_address_lng", sendlongitude + "");
                            //送货物
                            //收件人电话
                            message.put("reciever_phone", receiver_phone);
                            //收件地址
                            message.put("reciever_address", "");
                            //纬度
                            message.put("reciever_latitude", "");
                            //经度
                            message.put("reciever_longitude", "");
                            // No goods fee applies to a queue order, so it is fixed at "0".
                            message.put("good_charge", "0");
                            //排队的总路程
                            message.put("distance", distance);
                            //来源
                            message.put("order_source", "1");
                            //骑手佣金
                            message.put("front_money", knight_charge);
                            //排队为3
                            message.put("knight_type", "3");
                            //优惠券 未使用
                            message.put("coupon", "");
                            // The contact name is sent as list_name.
                            message.put("list_name", receivername);
                            //跳转到付款下单
                            ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("2", message);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled search leaves the address and coordinates
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    //排队地址搜索
                    case 1:
                        Bundle bundle = data.getExtras();
                        String sendaddress = bundle.getString("title");
                        // If the extras lack lat or lon, getDouble returns the current coordinate,
                        // so the previous value is kept.
                        sendlatitude = bundle.getDouble("lat", sendlatitude);
                        sendlongitude = bundle.getDouble("lon", sendlongitude);
                        dpd_goodfrom.setText(sendaddress);
                        break;
                }
                break;
        }
    }

    //获取价格表
    private void getPaotuiprice() {
        //如果没有链接网络弹出吐丝返回
        if (!NetworkUtil.isNetAvailable(context)) {
            // Without a network the request is skipped, so price stays null until the activity is
            // created again.
            showMessage(getResources().getString(R.string.httperr));
            return;
        } else {
            RequestParams params = new RequestParams(this);
            // The price table is requested for the stored location's coordinates, not the chosen
            // queue address.
            params.addFormDataPart("latitude", gdlocation.getLatitude());
            params.addFormDataPart("longitude", gdlocation.getLongitude());
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getPtprice(), params, new BaseHttpRequestCallback<String>() {
                // 开始post请求
                @Override
                public void onStart() {
                    // The loading indicator shown here is dismissed in onFinish.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取价格表>>" + obj.toString());
                        // A result of "pass" means the table is present; any other result shows
                        // the server's message field instead.
                        if (obj.getString("result").equals("pass")) {
                            //获取价格表
                            String prices = obj.getString("knight_prices");
                            // fastjson maps each array element to a PricePt and replaces the
                            // previous list.
                            pricelist = JSON.parseArray(prices, PricePt.class);
                            for (int i = 0; i < pricelist.size(); i++) {
                                PricePt pricept = pricelist.get(i);
                                // Only a row with knight_type "3" that is marked current is used;
                                // if several match, each one overwrites the fields, so the last
                                // one remains.
                                if (pricept.getKnight_type().equals("3")&&pricept.getIs_current_price().equals("1")) {
                                    price = pricept;
                                    String toofprice = pricept.getUnit_price_time_out_of_basic();
                                    // The server gives these times in seconds; integer division
                                    // turns them into whole minutes, so 1800 becomes "30" and 90
                                    // becomes "1".
                                    String toofbasic = (Integer.parseInt(pricept.getUnit_time_out_of_basic()) / 60) + "";
                                    String basictime = (Integer.parseInt(pricept.getBasic_time()) / 60) + "";
                                    // The base price is kept in knight_charge, which xiadan sends
                                    // as front_money.
                                    knight_charge = pricept.getPrice();
                                    dpd_zj.setText("￥" + knight_charge);
                                    //起步价
                                    dpd_price.setText("起步价格" + pricept.getPrice() + "元(" + basictime + "分钟)\n排队每" + toofbasic + "分钟收费" + toofprice + "元");
                                    // A queue time typed before the table came is counted in here.
                                    updatasubt();
                                }
                            }
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // getString throws JSONException when a key is missing, so a reply without
                        // result, knight_prices or message ends here with the parse-error message.
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // 加载失败，执行此方法
                    showMessage(getResources().getString(R.string.httperr));
                }

                /**
                 * 结束post请求
                 */
                @Override
                public void onFinish() {
                    // Called after success or failure, so the loading indicator never stays up.
                    dismissloading();
                }
            });
        }
    }

}
