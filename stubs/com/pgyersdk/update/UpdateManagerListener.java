/*
 * Stand-in for the Pgyer update SDK: what an update check answers (see PgyUpdateManager), plus
 * the helpers a listener calls: getAppBeanFromString parses the JSON given to onUpdateAvailable
 * ({"versionCode":"..","versionName":"..","downloadURL":".."}); startDownloadTask downloads
 * nothing and only logs a line.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.util.Log;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String result);

    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        try {
            JSONObject o = new JSONObject(result);
            bean.setVersionCode(o.optString("versionCode"));
            bean.setDownloadURL(o.optString("downloadURL"));
        } catch (JSONException e) {
            Log.w("PgyUpdate", "not an update result: " + result);
        }
        return bean;
    }

    public static void startDownloadTask(Activity activity, String downloadUrl) {
        Log.i("PgyUpdate", "download of " + downloadUrl + " not started (update stand-in)");
    }
}
