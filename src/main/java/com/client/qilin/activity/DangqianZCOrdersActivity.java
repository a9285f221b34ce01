/*
 * Shows the customer's current special-car orders, and sends a tapped order either to payment or
 * to its waiting screen depending on its status. The customer id is read in onCreate, and onResume
 * reloads the list by posting it as c_id to the current car-orders endpoint. Each element of the
 * reply's carorders array is parsed separately with fastjson and appended to orderlist, which is
 * then handed to the adapter. An empty array, a result other than "1", a parse error or a network
 * failure hides the list and keeps the screen open.
 */
package com.client.qilin.activity;

import android.os.Bundle;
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
import com.client.qilin.entity.DqZCOrder;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;
import com.client.qilin.tool.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：展示当前专车订单
 */

public class DangqianZCOrdersActivity extends BaseActivity implements View.OnClickListener {
    private MyBaseAdapter<DqZCOrder> adapter;
    private String Tag = "DangqianZCOrdersActivity";
    private String user_id = "";
    /**
     * The adapter is built over this list, and the success handler appends the parsed orders to
     * this same list before passing it back through setList.
     */
    private List<DqZCOrder> orderlist = new ArrayList<DqZCOrder>();
    private ListView dqdd_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.dangqiandjorders_activity);
        // The id is read once here and sent as c_id on every reload.
        user_id = Futile.getValue(context, "customer_id");
        findview();
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current after the user returns from the payment
        // or waiting screen.
        getCurrentorders();
    }

    private void findview(){
        findViewById(R.id.dqdd_back).setOnClickListener(this);
        dqdd_listview = (ListView) findViewById(R.id.dqdd_listview);
    }

    private void creatAdapter(){
        adapter = new MyBaseAdapter<DqZCOrder>(this,R.layout.dangqiandjorder_activity_item,orderlist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                LinearLayout dqdd_item_ll = (LinearLayout) converView.findViewById(R.id.dqdd_item_ll);
                TextView dqdd_order_id = (TextView) converView.findViewById(R.id.dqdd_order_id);
                TextView dqdd_start_address = (TextView) converView.findViewById(R.id.dqdd_start_address);
                TextView dqdd_accept_time = (TextView) converView.findViewById(R.id.dqdd_accept_time);
                TextView dqdd_status = (TextView) converView.findViewById(R.id.dqdd_status);
                // Rows are bound through getItem, so they follow whatever list the adapter
                // currently holds.
                DqZCOrder message = getItem(position);
                final String order_id = message.getOrder_id();
                String address_label = message.getStart_address();
                String created_at = message.getCreated_at();
                String status = message.getStatus();
                // The raw status code is turned into display text, and the click handler below
                // compares that text, not the code.
                final String orderstatus = ViewUtils.getDjOrderStatus(status);
                dqdd_order_id.setText("订单号：" + order_id);
                dqdd_start_address.setText("出发地点：" + address_label);
                dqdd_status.setText(orderstatus);
                dqdd_accept_time.setText("接单时间：" + created_at);
                // The listener goes on the inner layout and is replaced on every bind, so a
                // recycled row opens the order it now shows.
                dqdd_item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the status text 待支付 (awaiting payment) opens the online payment
                        // screen, with an empty second argument. Every other status opens the
                        // waiting screen.
                        if (orderstatus.equals("待支付")){
                            ActivityJumpControl.getInstance(activity).gotoOnlinePayZCActivity(order_id,"");
                        }else {
                            ActivityJumpControl.getInstance(activity).gotoWaitingSpecialActivity(order_id);
                        }
                    }
                });
            }
        };
        dqdd_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dqdd_back:
                finish();
                break;
        }
    }

    /**
     * 获取专车订单队列
     */
    private void getCurrentorders() {
        // With no network, nothing is cleared or requested, so the rows from the last load stay
        // visible.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString
                    (R.string.httperr));
        } else {
            // Rows are cleared before the request is sent, so the list is already empty while the
            // request runs.
            adapter.removeAll();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);// 帐号
            params.addFormDataPart("appname", "飞腾代驾跑腿");// app名称
            params.addFormDataPart("company", Constants.ComPany);// app公司
            HttpRequest.post(URLManager.getZCorder_now(), params,
                    new BaseHttpRequestCallback<String>(){

                        @Override
                        public void onStart() {
                            showloading();
                        }

                        @Override
                        protected void onSuccess(String jsonresult) {
                            try {
                                JSONObject obj = new JSONObject(jsonresult);
                                LogUtil.showELog(Tag,"获取当前订单>>" + obj.toString());
                                // Success here is a result of "1". Any other value is treated as
                                // having no current orders.
                                if (obj.getString("result").equals("1")) {
                                    // The list is made visible again here because an earlier
                                    // failed or empty load may have hidden it.
                                    dqdd_listview.setVisibility(View.VISIBLE);
                                    JSONArray orders = obj.getJSONArray("carorders");
                                    if (orders.length() > 0){
                                        // Each element is read back as a JSON string and parsed
                                        // into a DqZCOrder one at a time.
                                        for (int i = 0; i < orders.length(); i++) {
                                            String orderstr = orders.getString(i);
                                            DqZCOrder zcorder = JSON.parseObject(orderstr, DqZCOrder.class);
                                            orderlist.add(zcorder);
                                        }
                                        adapter.setList(orderlist);
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        showMessage("没有未执行的订单...");
                                        dqdd_listview.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A non-"1" result shows the same no-orders message and hides
                                    // the list, but does not close the screen.
                                    showMessage("没有未执行的订单...");
                                    dqdd_listview.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessage(getResources().getString(R.string.jsonerr));
                                dqdd_listview.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // A failed request hides the list instead of leaving the rows that
                            // were cleared before sending.
                            showMessage(getResources().getString(R.string.httperr));
                            dqdd_listview.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFinish() {
                            // Hides the loading indicator that onStart showed, once the request
                            // ends.
                            dismissloading();
                        }
                    });
        }
    }
}
