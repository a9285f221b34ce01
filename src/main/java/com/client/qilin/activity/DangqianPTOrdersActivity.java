/*
 * Shows the signed-in customer's unfinished errand orders in a list, and opens an order's waiting
 * screen when its row is tapped. onCreate reads the stored customer id, binds the views and builds
 * the adapter over orderlist. onResume then posts that id to the current-orders endpoint, so the
 * list reloads each time the screen returns to the front. A successful reply replaces the
 * adapter's list with the parsed orders, while an empty list or a non-pass result shows a message
 * and closes the screen. The row binder picks its labels and visible views from each order's
 * knight_type.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.KnightOrderInfo;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.TimeUtils;
import com.client.qilin.tool.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：当前跑腿订单
 */

public class DangqianPTOrdersActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both the row binder and the request callbacks use this adapter, so creatAdapter in onCreate
     * has to run before the first reload in onResume.
     */
    private MyBaseAdapter<KnightOrderInfo> adapter;
    private String Tag = "DangqianPTOrdersActivity";
    private String user_id = "";
    /**
     * Starts empty, so no rows show until the first reply. On success, the field is replaced by a
     * new list that fastjson parses, rather than being filled in place.
     */
    private List<KnightOrderInfo> orderlist = new ArrayList<KnightOrderInfo>();
    private ListView dqptdd_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.dangqianptorders_activity);
        // The customer id is read only once, when the screen is created. Every reload then sends
        // this same value as c_id.
        user_id = Futile.getValue(context, "customer_id");
        findview();
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list whenever the user comes back,
        // for example from an order's waiting screen.
        getPtcurrent_orders();
    }

    private void findview(){
        findViewById(R.id.dqptdd_back).setOnClickListener(this);
        dqptdd_listview = (ListView) findViewById(R.id.dqptdd_listview);
    }

    private void creatAdapter(){
        // Each row is bound from getList() at its position instead of from orderlist, because
        // setList can swap in a different list object.
        adapter = new MyBaseAdapter<KnightOrderInfo>(this,R.layout.dangqianptorder_activity_item,orderlist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView myorder_item_type = (TextView) converView.findViewById(R.id.myorder_item_type);
                TextView myorder_id = (TextView) converView.findViewById(R.id.myorder_item_id);
                TextView myorder_item_from = (TextView) converView.findViewById(R.id.myorder_item_from);
                ImageView myorder_item_icon = (ImageView) converView.findViewById(R.id.myorder_item_icon);
                ImageView myorder_item_jt = (ImageView) converView.findViewById(R.id.myorder_item_jt);
                TextView myorder_item_to = (TextView) converView.findViewById(R.id.myorder_item_to);
                TextView myorder_time = (TextView) converView.findViewById(R.id.myorder_item_time);
                TextView myorder_item_det = (TextView) converView.findViewById(R.id.myorder_item_det);
                final KnightOrderInfo myOrder = getList().get(position);
                String item_type = "";
                String item_from = "";
                String item_det = "";
                // knight_type chooses the row form. "2" is a buy-for-me order with a purchase
                // address, "3" is a queue-for-me order with only a place and a duration, and any
                // other value is shown as a send order.
                String type = myOrder.getKnight_type();
                final String order_id = myOrder.getId();
                if (type.equals("2")){
                    item_type = "帮我买";
                    item_from = myOrder.getBuy_address();
                    item_det = myOrder.getSubtotal() + "元/" + myOrder.getDistance() + "公里/" + myOrder.getGood_weight() + "公斤";
                    // Rows are recycled, so each branch sets the icon, arrow, destination
                    // visibility and the id's drawable again. Without these calls, views hidden by
                    // a queueing row would stay hidden here.
                    myorder_item_icon.setVisibility(View.VISIBLE);
                    myorder_item_jt.setVisibility(View.VISIBLE);
                    myorder_item_to.setVisibility(View.VISIBLE);
                    myorder_item_icon.setImageResource(R.mipmap.icon_mai);
                    myorder_id.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pt_step, 0, 0, 0);
                }else if (type.equals("3")){
                    item_type = "代排队";
                    item_from = "排队位置:" + myOrder.getList_address() + myOrder.getList_content();
                    // list_time comes as text, is parsed to an int, and is formatted by
                    // TimeUtils.FormatTime2 into the duration shown after the price.
                    int lt = Integer.parseInt(myOrder.getList_time());
                    String listtime = TimeUtils.FormatTime2(lt);
                    item_det = myOrder.getSubtotal() + "元/" + listtime;
                    // Queue orders have no route, so the order id loses its left drawable and the
                    // route icon, arrow and destination are hidden.
                    myorder_id.setCompoundDrawables(null,null,null,null);
                    myorder_item_icon.setVisibility(View.GONE);
                    myorder_item_jt.setVisibility(View.GONE);
                    myorder_item_to.setVisibility(View.GONE);
                }else{
                    item_type = "帮我送";
                    item_from = myOrder.getSender_address();
                    item_det = myOrder.getSubtotal() + "元/" + myOrder.getDistance() + "公里/" + myOrder.getGood_weight() + "公斤";
                    myorder_item_icon.setVisibility(View.VISIBLE);
                    myorder_item_jt.setVisibility(View.VISIBLE);
                    myorder_item_to.setVisibility(View.VISIBLE);
                    myorder_item_icon.setImageResource(R.mipmap.icon_send);
                    myorder_id.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pt_step, 0, 0, 0);
                }
                myorder_item_type.setText("跑腿类型:"+item_type);
                myorder_id.setText("订单编号:" + myOrder.getId());
                myorder_item_from.setText("" + item_from);
                // The destination text is set for every row, including queue rows, where the view
                // is hidden.
                myorder_item_to.setText("" + myOrder.getReciever_address());
                myorder_time.setText(myOrder.getCreated_at());
                myorder_item_det.setText(item_det);
                // A fresh listener is attached on each bind. It captures this row's order_id, so a
                // recycled view opens the order it now shows.
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.showELog(Tag,"点击了>>" + order_id);
                        ActivityJumpControl.getInstance(activity).gotoWaitingKnightActivity(order_id);
                    }
                });
            }
        };
        dqptdd_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dqptdd_back:
                finish();
                break;
        }
    }

    /**
     * 获取本人下跑腿订单队列
     */
    private void getPtcurrent_orders() {
        // With no network, the request is skipped and the list keeps whatever it last showed.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString
                    (R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            // The request is a form post of the customer id, the app name and the company
            // constant.
            params.addFormDataPart("c_id", user_id);// 帐号
            params.addFormDataPart("appname", "飞腾代驾跑腿");// app名称
            params.addFormDataPart("company", Constants.ComPany);// app公司
            HttpRequest.post(URLManager.getPtcurrent_orders(), params,
                    new BaseHttpRequestCallback<String>(){

                        @Override
                        public void onStart() {
                            showloading();
                        }

                        @Override
                        protected void onSuccess(String jsonresult) {
                            try {
                                JSONObject obj = new JSONObject(jsonresult);
                                LogUtil.showELog(Tag,"获取跑腿未处理订单>>" + obj.toString());
                                // Only a result of "pass" counts as success. Any other value shows
                                // the server's msg and closes the screen.
                                if (obj.getString("result").equals("pass")) {
                                    // Old rows are removed before the new ones are parsed, so a
                                    // reload does not repeat orders.
                                    adapter.removeAll();
                                    JSONArray orders = obj.getJSONArray("order");
                                    if (orders.length() > 0){
                                        orderlist = JSON.parseArray(orders.toString(),KnightOrderInfo.class);
                                        adapter.setList(orderlist);
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        showMessage("没有未执行的订单...");
                                        finish();
                                    }
                                } else {
                                    String message = obj.getString("msg");
                                    showMessage(message);
                                    finish();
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
                            // Hides the loading indicator that onStart showed, once the request
                            // ends.
                            dismissloading();
                        }
                    });
        }
    }
}
