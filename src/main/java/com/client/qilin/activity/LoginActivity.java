/*
 * Logs a user in with a phone number and a one-time SMS code, sending the device's coordinates
 * with both requests. The application's location fix is polled every 300 ms, and until both
 * coordinates are non-zero the buttons only show a waiting message. Tapping the code button posts
 * the phone number, and a "pass" reply starts a 60-second countdown that disables the button. A
 * content observer on the SMS provider copies an arriving code into the code field and logs in at
 * once. A passing login stores the returned account and settings values through Futile.saveValue
 * and closes the screen.
 */
package com.client.qilin.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.amap.api.location.AMapLocation;
import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.LogUtil;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.tool.NetworkUtil;
import com.client.qilin.tool.TimeUtils;
import com.client.qilin.tool.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to LogUtil.
     */
    private String Tag = "LoginActivity";

    private TextView login_phone;
    private TextView login_yzm;
    private TextView login_getyzm;

    /**
     * Replaced by a new countdown each time the server accepts a code request.
     */
    private TimeCount time;

    /**
     * Registered in onCreate and unregistered in onDestroy, so SMS changes reach this activity
     * only while it exists.
     */
    private SmsObserver smsObserver;

    /**
     * Created while the activity is constructed on the main thread, so observer callbacks, and the
     * view updates they make, run there.
     */
    public Handler smsHandler = new Handler() {
    };


    // 定位对象
    private AMapLocation location = null;
    /**
     * Zero means no fix yet; every request path checks both coordinates against 0 before sending
     * anything.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with ActivityJumpControl, the same registry that MainActivity's
        // exit path calls popAllActivity on.
        ActivityJumpControl.getInstance(LoginActivity.this).pushActivity(LoginActivity.this);
        setContentView(R.layout.login_activity);
        // Starts polling for a fix before the views exist; the poll only touches the coordinate
        // fields, so the order is harmless.
        getbdloc();
        findview();
        // 注册一个监听短信的内容观察者
        smsObserver = new SmsObserver(LoginActivity.this, smsHandler);
        // notifyForDescendants is true, so a change under any child URI of the SMS provider
        // triggers getSmsFromPhone.
        getContentResolver().registerContentObserver(SMS_INBOX, true,
                smsObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it a later SMS could still call back
        // into this destroyed activity's views.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    private void findview() {
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_login).setOnClickListener(this);

        login_phone = (TextView) findViewById(R.id.login_phone);
        login_yzm = (TextView) findViewById(R.id.login_yzm);
        login_getyzm = (TextView) findViewById(R.id.login_getyzm);
        login_getyzm.setOnClickListener(this);

    }

    // 定位
    private void getbdloc() {
        // Reads the fix the application keeps. While it is null the method reposts itself every
        // 300 ms, so one call keeps polling until a fix appears, and each further call made while
        // it is null starts another chain.
        location = ((MyApplication) LoginActivity.this.getApplication())
                .getApplocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getbdloc();
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any button action is handled.
        showKeyboard(false);
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_login:
                // Phone is checked before code, so with both empty only the phone hint is shown.
                String phone0 = login_phone.getText().toString().trim();
                String yzm = login_yzm.getText().toString().trim();
                if (phone0.equals("")) {
                    showMessage(context.getResources().getString(R.string.phonehint1));
                } else if (yzm.equals("")) {
                    showMessage(context.getResources().getString(R.string.yzmhint1));
                } else {
                    // Exactly 0 for either coordinate counts as no fix; for example, 30.5 with 0.0
                    // is refused.
                    if (latitude != 0 && longitude != 0) {
                        // Coordinates are sent as decimal strings, for example 30.5 + "" gives
                        // "30.5".
                        login(phone0, yzm, latitude + "",
                                longitude + "");
                    } else {
                        showMessage(context.getResources().getString(R.string.zzdwqsh));
                        location = ((MyApplication) LoginActivity.this.getApplication())
                                .getApplocation();
                    }
                }
                break;
            case R.id.login_getyzm:
                String phone = login_phone.getText().toString().trim();
                if (phone.equals("")) {
                    showMessage(context.getResources().getString(R.string.phonehint1));
                } else {
                    if (latitude != 0 && longitude != 0) {
                        getAccount(phone, latitude + "",
                                longitude + "");
                    } else {
                        showMessage(context.getResources().getString(R.string.zzdwqsh));
                        // Starts another poll for a fix; the user must tap again once it has
                        // arrived.
                        getbdloc();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Root of the SMS content provider, used both for the observer registration and for the query;
     * field initializers run before onCreate, so it is set in time.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    /**
     * Reacts to any change under the SMS provider by re-reading the newest matching message; the
     * context argument is not kept.
     */
    private class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each notification re-runs the whole query and may submit a login.
            getSmsFromPhone();
        }
    }

    // 读取短信
    public void getSmsFromPhone() {

        ContentResolver cr = getContentResolver();
        // Only the message text column is fetched.
        String[] projection = new String[]{"body"};
        // 只取最近五分钟内的短信
        String where = " address like '10690%' AND date >  "
                + (System.currentTimeMillis() - 05 * 60 * 1000);
        // The filter keeps senders whose address starts with 10690 and dates after now minus
        // 300000 ms (05 is an octal literal, still equal to 5). Sorting newest first makes the
        // first row the latest match.
        Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
        // The provider may return null; then nothing is read.
        if (null == cur) {

            return;
        }
        // Only the first row is examined; older matching messages are ignored.
        if (cur.moveToNext()) {
            String body = cur.getString(cur.getColumnIndex("body"));
            // indexOf gives -1 when the marker is absent, which the check below rejects.
            int marker = body.indexOf("验证码为：");

            // A message is used only when it names the app, contains the marker and is long enough
            // to hold the four code characters after it.
            if (body.contains("星河出行") && marker != -1 && body.length() >= marker + 9) {
                // The code is the 4 characters after the 5-character marker "验证码为：", e.g. marker
                // at index 10 gives substring(15, 19). Other messages, without the marker followed
                // by at least 4 characters, are left alone.
                String yzm = body.substring(marker + 5, marker + 9);
                LogUtil.showELog(
                        Tag, "-=-短信获取验证码");
                // Fills the code field so the user sees it, then logs in at once with whatever
                // phone number is typed, which is not checked for being empty on this path.
                login_yzm.setText(yzm);
                String phone = login_phone.getText().toString().trim();
                if (latitude != 0 && longitude != 0) {
                    login(phone, yzm, latitude + "",
                            longitude + "");
                } else {
                    showMessage(context.getResources().getString(R.string.zzdwqsh));
                    getbdloc();
                }


            }

        }
        // Reached on every non-null path; the early return above has no cursor to close.
        cur.close();

    }

    // 获取短信验证码=================
    private void getAccount(String phoneno, String lat, String lng) {
        // Without a network only the error text is shown and no request is made.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));

        } else {
            // One timestamp is sent as time and also hashed by Futile.md5 into token, so both must
            // come from the same value.
            String nowtime = TimeUtils.getnowtimedata();
            RequestParams params = new RequestParams(LoginActivity.this);
            params.addFormDataPart("phoneno",
                    phoneno); // 手机号
            params.addFormDataPart("latitude",
                    lat);
            params.addFormDataPart("longitude",
                    lng);
            // The key is spelled "requset"; the login request sends the same key and
            // value.
            params.addFormDataPart("requset", "requestsmscode");
            params.addFormDataPart("client", "android");
            params.addFormDataPart("version", "1.0");
            params.addFormDataPart("appname", "星河出行");
            params.addFormDataPart("company", Constants.ComPany);
            params.addFormDataPart("time", nowtime);
            params.addFormDataPart("token", Futile.md5(nowtime));

            HttpRequest.post(URLManager.getAccount(), params,
                    new BaseHttpRequestCallback<String>() {
                        @Override
                        public void onStart() {
                            // The loading indicator shown here is closed in onFinish.
                            showloading();
                        }

                        @Override
                        protected void onSuccess(String jsonresult) {

                            try {
                                LogUtil.showELog(
                                        Tag, "获取验证码>>" + jsonresult);
                                JSONObject obj = new JSONObject(jsonresult);
                                LogUtil.showELog(
                                        Tag, "获取验证码>>" + obj.toString());
                                String result = obj.getString("result");
                                // Only the string "pass" counts as success; anything else shows
                                // the server's message field, and a missing field ends in the
                                // JSONException branch.
                                if (result.equals("pass")) {

                                    // A 60000 ms countdown ticking every 1000 ms keeps the code
                                    // button disabled for a minute.
                                    time = new TimeCount(60000, 1000);
                                    time.start();
                                } else {
                                    String message = obj.getString("message");
                                    showMessage(message);
                                }
                            } catch (JSONException e) {
                                // Covers malformed JSON and a missing result or message key alike.
                                showMessage(getResources().getString(R.string.jsonerr));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {

                            // Transport failures show the same text as having no network.
                            showMessage(getResources().getString(R.string.httperr));
                        }

                        @Override
                        public void onFinish() {
                            // Closes the loading indicator opened in onStart.
                            dismissloading();
                        }
                    });
        }

    }

    // 执行登录 ============================
    // 匿名内部类实现
    private void login(final String phoneno, String smscode, String lat,
                       String lng) {

        // Without a network no login request is sent.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));

        } else {
            RequestParams params = new RequestParams(LoginActivity.this);
            params.addFormDataPart("phoneno", phoneno); // 用户的手机号
            params.addFormDataPart("smscode", smscode); // 短信验证码
            params.addFormDataPart("latitude", lat);
            params.addFormDataPart("longitude", lng);
            params.addFormDataPart("device_info", Futile.getDevice_info(context)); // 用户的手机型号自动生成
            params.addFormDataPart("requset", "requestsmscode");
            params.addFormDataPart("client", "android");
            params.addFormDataPart("version", "1.0");
            params.addFormDataPart("appname", "星河出行");
            params.addFormDataPart("company", Constants.ComPany);

            // Unlike the code request, no time or token fields are sent.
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
                                LogUtil.showELog(
                                        Tag, "登录>>" + obj.toString());
                                String result = obj.getString("result");
                                // On "pass" every listed key must be present, since getString and
                                // getInt throw JSONException on a missing key. All reads come
                                // before the first saveValue, so a missing key saves nothing.
                                if (result.equals("pass")) {
                                    String user_id = obj.getString("customer_id");
                                    String default_lat = obj.getString("default_lat");
                                    String default_lng = obj.getString("default_lng");
                                    String default_address = obj
                                            .getString("default_address");
                                    String title = obj.getString("title");
                                    String emergency = obj.getString("emergency");
                                    String new_version_released = obj.getString("new_version_released");
                                    String has_uncomment_order = obj.getString("has_uncomment_order");
                                    String has_invite_menu = obj.getString("has_invite_menu");
                                    String credit = obj.getString("credit");
                                    String wechat_pay = obj.getString("wechat_pay");
                                    String alipay = obj.getString("alipay");
                                    String unionpay = obj.getString("unionpay");
                                    String mini_charge = obj
                                            .getString("mini_charge");
                                    // Kept in a static field of Constants rather than saved
                                    // through Futile.
                                    Constants.search_radius = obj
                                            .getInt("search_radius");
                                    // Saves the typed phone number together with the server's
                                    // values; other screens read them back, for example
                                    // MessageDetailsActivity reads customer_id.
                                    Futile.saveValue(context, "loginphone", phoneno);
                                    Futile.saveValue(context, "customer_id", user_id);
                                    Futile.saveValue(context, "default_lat", default_lat);
                                    Futile.saveValue(context, "default_lng", default_lng);
                                    Futile.saveValue(context, "default_address", default_address);
                                    Futile.saveValue(context, "title", title);
                                    Futile.saveValue(context, "emergency", emergency);
                                    Futile.saveValue(context, "new_version_released", new_version_released);
                                    Futile.saveValue(context, "has_uncomment_order", has_uncomment_order);
                                    Futile.saveValue(context, "has_invite_menu", has_invite_menu);
                                    Futile.saveValue(context, "credit", credit);
                                    Futile.saveValue(context, "wechat_pay", wechat_pay);
                                    Futile.saveValue(context, "alipay", alipay);
                                    Futile.saveValue(context, "unionpay", unionpay);
                                    Futile.saveValue(context, "mini_charge", mini_charge);
                                    // The login screen closes only after every value has been
                                    // saved.
                                    finish();
                                } else {
                                    String message = obj.getString("message");
                                    showMessage(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse errors, including a missing key, leave the user on the
                                // login screen with the JSON error text.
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

    /**
     * Drives the code button: onTick disables it and shows whole seconds left, so 42500 ms gives
     * "42s" followed by the R.string.getyzm1 text, and onFinish re-enables it with the
     * R.string.getyzm label.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            login_getyzm.setEnabled(true);
            login_getyzm.setText(context.getResources().getString(R.string.getyzm));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            login_getyzm.setEnabled(false);
            login_getyzm.setText(millisUntilFinished / 1000
                    + "s" + context.getResources().getString(R.string.getyzm1));
        }
    }
}
