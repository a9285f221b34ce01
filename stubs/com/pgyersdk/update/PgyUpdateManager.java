/*
 * Stand-in for the Pgyer update SDK: the update check answers from the stub.Settings keys
 * "update.version.code" / "update.version.name". If a version code is set and is above the app's
 * own (versionCode from the PackageManager; 0 when it can't be read, so any set code counts and
 * the app's own comparison decides), onUpdateAvailable gets a JSON result for
 * UpdateManagerListener.getAppBeanFromString; otherwise onNoUpdateAvailable is called. One of the
 * two always comes, posted to the main looper, unless unregister() is called first.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class PgyUpdateManager {
    private static UpdateManagerListener registered;

    private PgyUpdateManager() {
    }

    public static void register(Activity activity, final UpdateManagerListener listener) {
        registered = listener;
        final String result = check(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registered != listener) {
                    return;
                }
                if (result != null) {
                    listener.onUpdateAvailable(result);
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }

    public static void unregister() {
        registered = null;
    }

    /** The update result, or null when there is no newer version. */
    private static String check(Activity activity) {
        String code = stub.Settings.get("update.version.code", "").trim();
        if (code.isEmpty()) {
            return null;
        }
        int newest;
        try {
            newest = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return null;
        }
        int own = 0;
        try {
            own = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // unknown: the app's own comparison decides
        }
        if (newest <= own) {
            return null;
        }
        String name = stub.Settings.get("update.version.name", "").trim();
        try {
            return new JSONObject()
                    .put("versionCode", code)
                    .put("versionName", name)
                    .put("downloadURL", "https://update.example/app-" + (name.isEmpty() ? code : name) + ".apk")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
