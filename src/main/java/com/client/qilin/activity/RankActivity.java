/*
 * Fetches and shows the user's invite information. onCreate reads the stored customer id, binds
 * the views and then posts the id with the app name and company to the invite-info URL. A "pass"
 * reply fills the points text with invite_score and renders invite_url as a 400-pixel QR code; any
 * other result shows the server's msg. A loading indicator runs from request start to finish, and
 * the back button only closes the screen.
 */
package com.client.qilin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

import zxing.encoding.EncodingHandler;

public class RankActivity extends BaseActivity implements View.OnClickListener {

    private String Tag = "RankActivity";
    private String user_id = "";
    private TextView tv_my_points;
    private ImageView img_qr_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.rank_activity);
        // Read before the request is built, since getInviteinfo sends it as c_id.
        user_id = Futile.getValue(context, "customer_id");
        // Views must be bound before getInviteinfo, because its success callback writes into
        // tv_my_points and img_qr_code.
        findview();
        getInviteinfo();
    }

    private void findview() {
        findViewById(R.id.rank_back).setOnClickListener(this);
        img_qr_code = (ImageView) findViewById(R.id.img_qr_code);
        tv_my_points = (TextView) findViewById(R.id.tv_my_points);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.rank_back:
                finish();
                break;
        }
    }

    private void getInviteinfo() {
        // Offline, only an error message is shown; no request is sent and nothing retries, so the
        // points and QR code stay empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("appname", "星河出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getInviteinfo(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "推广神器>>" + obj.toString());
                        // A reply missing result, invite_score, invite_url or msg throws
                        // JSONException, which the outer catch turns into the generic JSON error
                        // message.
                        if (obj.getString("result").equals("pass")) {
                            String invite_score = obj.getString("invite_score");
                            tv_my_points.setText(invite_score);
                            String invite_url = obj.getString("invite_url");
                            Bitmap qrCodeBitmap;

                            // QR failures are caught on their own so the points text already set
                            // stays visible.
                            try {
                                qrCodeBitmap = EncodingHandler.createQRCode(invite_url, 400);
                                img_qr_code.setImageBitmap(qrCodeBitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            String msg = obj.getString("msg");
                            showMessage(msg);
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
                    // Called once the request completes, hiding the indicator shown in onStart.
                    dismissloading();
                }
            });
        }
    }
}
