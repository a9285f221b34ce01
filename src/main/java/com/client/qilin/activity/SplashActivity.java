/*
 * Runs the launch screen and decides when to open the main screen. onCreate fades the background
 * in over two seconds and starts polling the application for a location; once one exists, its city
 * name is posted to fetch a notification id. When the fade ends, checkUpdate registers an update
 * check. Navigation waits on two flags, checkUp and getid, and gotomain opens the main screen only
 * when both are true, whichever callback sets the second one. If no location appears within the
 * polling limit, the main screen opens directly.
 */
package com.client.qilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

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
import com.client.qilin.tool.URLManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private String Tag = "SplashActivity";
    private LinearLayout ll_loading_bg;
    private AlphaAnimation alphaAnimation;
    private AMapLocation location = null;//存储定位信息
    /**
     * Counts location polls; reset to 0 once a location is found.
     */
    private int num = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the update listener set up in checkUpdate and pops this activity from
        // ActivityJumpControl, matching the push in onCreate.
        PgyUpdateManager.unregister();
        ActivityJumpControl.getInstance(activity).popActivity(activity);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes at once without
        // layout, animation or polling.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.splash_activity);
            ActivityJumpControl.getInstance(activity).pushActivity(activity);
            ll_loading_bg = (LinearLayout) findViewById(R.id.ll_loading_bg);

            //动画
            alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(2000);
            alphaAnimation.setAnimationListener(animationListener);
            ll_loading_bg.startAnimation(alphaAnimation);
            getbdloc();
        }
    }

    /**
     * Checks the application's stored location every 300 ms. num goes 1, 2, ... and each value
     * below 19 schedules another call, so the 19th empty check, about 18 × 300 ms = 5.4 s after
     * the first, opens the main screen directly. That path sends no notification request, so getid
     * stays false and gotomain will not navigate again.
     */
    private void getbdloc() {
        location = ((MyApplication) activity.getApplication()).getApplocation();
        if (location != null) {
            num = 0;
            String cityname = location.getCity();
            getNotificationsid(cityname);
        } else {
            num++;
            if (num < 19) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getbdloc();
                    }
                }, 300);
            } else {
                ActivityJumpControl.getInstance(activity).gotoMainActivity();
                finish();
            }
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The update check starts only after the two-second fade, so checkUp cannot be set
            // before then.
            checkUpdate();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empty, so the back key does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Set by the update check and the notification request respectively; both must be true before
     * gotomain navigates.
     */
    boolean checkUp = false;
    boolean getid = false;

    private void gotomain() {

        if (checkUp && getid) {
            ActivityJumpControl.getInstance(activity).gotoMainActivity();
            finish();
        }

    }

    private void checkUpdate() {
        PgyUpdateManager.register(activity, new UpdateManagerListener() {

            @Override
            public void onNoUpdateAvailable() {
                checkUp = true;
                gotomain();
            }

            @Override
            public void onUpdateAvailable(final String result) {

                final AppBean appBean = getAppBeanFromString(result);
                // Both version codes are parsed as ints; only a strictly larger remote code shows
                // the dialog, so an equal or older one goes straight on.
                int vc = Integer.valueOf(appBean.getVersionCode());
                int vcode = Integer.valueOf(Futile.getVersionCode(context));
                if (vc > vcode) {
                    Futile.dialogdefault(context, "温馨提示", "有新版了，下载试试吧！", "立即更新",
                            "暂不更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startDownloadTask(activity, appBean.getDownloadURL());
                                    // Choosing to update leaves checkUp false, so gotomain will
                                    // not open the main screen while the download runs.
                                    checkUp = false;
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Declining counts the check as done and tries to navigate.
                                    checkUp = true;
                                    gotomain();
                                }
                            });
                } else {
                    checkUp = true;
                    gotomain();
                }

            }
        });

    }


    private void getNotificationsid(String branch_name) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("branch_name", branch_name);
        params.addFormDataPart("appname", "星河出行");
        params.addFormDataPart("company", Constants.ComPany);
        // Sent to the notice-id URL. The notification id is stored only on a "pass" result.
        HttpRequest.post(URLManager.getNotificationsid(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(Tag, "获取公告id" + obj);
                    if (obj.getString("result").equals("pass")) {
                        String notifications = obj.getString("notifications");
                        Futile.saveValue(context, "notifications", notifications);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                // Set here rather than in onSuccess, so a failed request or unparsable reply still
                // lets navigation proceed.
                getid = true;
                gotomain();
            }
        });
    }
}
