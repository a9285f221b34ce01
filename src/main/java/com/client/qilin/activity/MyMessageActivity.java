/*
 * Lists announcements for the city the app last located, greys the ones already marked read, and
 * opens a detail screen for a tapped one. onCreate loads the stored customer id and notification
 * ids, wires the list and adapter, and then getbdloc waits for the application-wide location. Once
 * a location exists, its city name and the stored ids are posted to the notifications endpoint,
 * and the parsed array replaces the adapter's list. Each row is checked against a comma-terminated
 * string of read ids fetched through Futile.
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
import com.amap.api.location.AMapLocation;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.entity.MessageInfo;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    private ListView message_listview;

    private String Tag = "MyMessageActivity";
    private String user_id = "";
    /**
     * Stored value sent unchanged as notification_ids with the request.
     */
    private String notifications = "";
    /**
     * City taken from the application's location and posted as branch_name.
     */
    private String cityname = "";
    private MyBaseAdapter<MessageInfo> adapter;
    private AMapLocation location = null;
    private List<MessageInfo> messagelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.mymessage_activity);

        user_id = Futile.getValue(context, "customer_id");
        notifications = Futile.getValue(context, "notifications");
        findview();
        creatAdapter();
        // getNotifications is reached only through getbdloc, so no request is made until a
        // location exists.
        getbdloc();
    }

    /**
     * 获取应用中的定位，尚未取得时300毫秒后重试
     */
    private void getbdloc() {
        // Reads the location held by MyApplication. While it is null, this method reschedules
        // itself on the activity's handler instead of requesting.
        location = ((MyApplication) activity.getApplication()).getApplocation();
        if (location != null) {
            cityname = location.getCity();
            getNotifications();
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getbdloc();
                }
            }, 300);
        }
    }

    private void findview() {
        findViewById(R.id.message_back).setOnClickListener(this);
        message_listview = (ListView) findViewById(R.id.message_listview);
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<MessageInfo>(this, R.layout.mymessage_activity_item, messagelist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                MessageInfo message = getItem(position);
                // The detail screen receives the whole item flattened by toString, so what it gets
                // is whatever MessageInfo.toString produces.
                final String messagedet = message.toString();
                String message_id = message.getId();
                // Read again for every row bound. Each read id is followed by a comma, so "12,35,"
                // marks ids 12 and 35 as read, and only whole ids match (not 2 or 5).
                String readmessageId = Futile.getValue(context, "readmessageId");
                boolean is_readed = false;
                // Prefixing a comma lets the first stored id match too: message 12 is tested as
                // ",12," against ",12,35,".
                if(("," + readmessageId).contains("," + message_id + ",")){
                    is_readed = true;
                }

                LinearLayout message_ll = (LinearLayout) converView.findViewById(R.id.message_ll);

                TextView message_type = (TextView) converView.findViewById(R.id.message_type);
                message_type.setText(message.getType());
                TextView message_content = (TextView) converView.findViewById(R.id.message_content);
                message_content.setText(message.getContent());
                TextView message_title = (TextView) converView.findViewById(R.id.message_title);
                message_title.setText(message.getTitle());
                TextView message_time = (TextView) converView.findViewById(R.id.message_time);
                message_time.setText(message.getCreated_at());

                // Only title and time turn gray for read rows; type and content keep their layout
                // colors.
                if(is_readed){
                    message_title.setTextColor(getResources().getColor(R.color.gray));
                }

                if(is_readed){
                    message_time.setTextColor(getResources().getColor(R.color.gray));
                }
                message_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap starts the detail screen through ActivityJumpControl with the
                        // string captured for this row.
                        ActivityJumpControl.getInstance(activity).gotoMessageDetailsActivity(messagedet);
                    }
                });
            }
        };
        message_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取公告
     */
    private void getNotifications() {
        // With no network only the httperr message is shown, and the list stays empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("branch_name", cityname);
            LogUtil.showELog(Tag,"branch_name"+cityname);
            params.addFormDataPart("notification_ids", notifications);
            params.addFormDataPart("appname", "示例出行服务");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(URLManager.getNotifications(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取公告>>" + obj.toString());
                        // On pass the "notifications" array is parsed. If that key is absent,
                        // getString throws and the flow ends in the jsonerr message below.
                        if (obj.getString("result").equals("pass")) {
                            String messages = obj.getString("notifications");
                            messagelist = JSON.parseArray(messages, MessageInfo.class);
                            // The field is reassigned, so the new list reaches the adapter only
                            // through setList before the redraw.
                            adapter.setList(messagelist);
                            adapter.notifyDataSetChanged();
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
                    // A failure shows the generic network error and leaves the list as it was.
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Dismisses the loading indicator that onStart showed.
                    dismissloading();
                }
            });
        }
    }

}
