/*
 * Static helpers with no state of their own. They store strings in the app's private
 * SharedPreferences file BuildConfig.SP_NAME, make MD5 hex digests, describe the device, round
 * decimals, and show a one- or two-button alert. They also read the app version from
 * PackageManager, falling back to BuildConfig. Each call gets the preferences or system service
 * afresh from the given context.
 */
package com.client.qilin.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import com.client.qilin.BuildConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;

/**
 * 常用工具：本地存储、MD5、版本、数字格式、对话框
 */
public class Futile {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(BuildConfig.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取本地存储，没有时返回""
     */
    public static String getValue(Context context, String key) {
        // A missing key and a key stored as "" both give "", so callers cannot tell the two apart.
        return sp(context).getString(key, "");
    }

    public static void saveValue(Context context, String key, String value) {
        // apply writes to disk in the background, but getValue sees the new value at once.
        sp(context).edit().putString(key, value).apply();
    }

    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes; any exception, a null text included, makes the result "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x gives two hex digits; for
                // example, byte -1 becomes "ff". The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getDevice_info(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 保留scale位小数（四舍五入）
     */
    public static String getbignum(String number, int scale) {
        // Spaces are trimmed first; for example, " 2.345" with scale 2 gives "2.35", and "2.5"
        // with scale 0 gives "3". toPlainString avoids exponent form, and a null or non-numeric
        // string throws.
        return new BigDecimal(number.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 提示对话框，cancelText为空时只有一个按钮
     */
    public static void dialogdefault(Context context, String title, String message, String okText, String cancelText,
                                     final View.OnClickListener ok, final View.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        if (title != null && !title.equals("")) {
            builder.setTitle(title);
        }
        // A one-element array lets the click listeners, made before the dialog exists, reach it
        // after create fills it in.
        final AlertDialog[] dialog = new AlertDialog[1];
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (ok != null) {
                    // The caller's listener gets the dialog's button for which, a View, instead of
                    // the DialogInterface.
                    ok.onClick(dialog[0].getButton(which));
                }
            }
        });
        // With no negative button, the positive one is the only way to close the dialog, since
        // setCancelable(false) ignores back presses.
        if (cancelText != null && !cancelText.equals("")) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (cancel != null) {
                        cancel.onClick(dialog[0].getButton(which));
                    }
                }
            });
        }
        dialog[0] = builder.create();
        dialog[0].show();
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to the build's VERSION_CODE when the PackageManager lookup fails.
        return info == null ? "" + BuildConfig.VERSION_CODE : "" + info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Also falls back when the installed package reports a null versionName.
        return info == null || info.versionName == null ? BuildConfig.VERSION_NAME : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any lookup failure becomes null, which the two callers above replace with
            // BuildConfig values.
            return null;
        }
    }
}
