package com.client.qilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.MyCouponActivity;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.RequestParams;
import okhttp3.Dispatcher;
import stub.server.StubServer;

/**
 * Test support: starts the stand-in server (in this sandbox, so it shares the Wilddog stand-in
 * with the app), runs the main looper while the server and the stand-ins answer, and reads screens.
 */
public final class AppRun {

    /** The drawer of the main screen that fromMenu opened (one main screen per test). */
    public static View menu;

    private AppRun() {
    }

    /** A fresh server state (and Wilddog tree), no stored customer. */
    public static void fresh() {
        StubServer.start();
        StubServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences(BuildConfig.SP_NAME, 0).edit().clear().commit();
        clearJumpControl();
        menu = null;
    }

    /** Runs posted work, advancing the clock, until the condition holds (10 s of real time at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            step();
        }
    }

    /** Runs posted work for the given simulated time, letting server answers come in. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
        }
    }

    /** Lets the requests under way get their answers, then runs 100 ms of the main looper. */
    private static void step() {
        Dispatcher http = OkHttpFinal.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (http.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        return c.get();
    }

    /**
     * Taps a pay screen's coupon button, picks the one coupon the coupon screen offers and hands
     * it back to the pay screen; returns the request.
     */
    public static Intent pickCoupon(Activity pay, int button) {
        pay.findViewById(button).performClick();
        Intent asked = nextStarted();
        MyCouponActivity coupons = start(MyCouponActivity.class, asked);
        ListView list = coupons.findViewById(R.id.mycoupon_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1); // only the coupon of the pay screen's kind
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.rl_coupon_bg).performClick();
        shadowOf(pay).receiveResult(asked, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        return asked;
    }

    /** The screen the drawer entry opens. */
    public static Intent fromMenu(int entry) {
        if (menu == null) {
            MainActivity main = start(MainActivity.class, new Intent());
            main.findViewById(R.id.btn_to_personal).performClick();
            menu = main.findViewById(R.id.llMenu);
        }
        menu.findViewById(entry).performClick();
        return nextStarted();
    }

    /** The next screen the app asked for, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Signs the phone's customer in through LoginActivity (code from the server's SMS, then log
     * in), so the keys it saves are stored; returns the customer id.
     */
    public static String login(String phone) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        waitUntil(() -> app.getApplocation() != null);
        LoginActivity login = start(LoginActivity.class, new Intent());
        settle(400); // the screen polls the fix every 300 ms
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_getyzm).performClick();
        waitUntil(() -> !login.findViewById(R.id.login_getyzm).isEnabled());
        ((TextView) login.findViewById(R.id.login_yzm)).setText(StubServer.lastSmsCode(phone));
        login.findViewById(R.id.login_login).performClick();
        waitUntil(login::isFinishing);
        return pref("customer_id");
    }

    /** A form post to the app's server, as the screens send it; the JSON answer. */
    public static JSONObject post(String url, String... keyValues) {
        RequestParams params = new RequestParams(null);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addFormDataPart(keyValues[i], keyValues[i + 1]);
        }
        List<String> got = new ArrayList<>();
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String body) {
                got.add(body);
            }
        });
        waitUntil(() -> !got.isEmpty());
        try {
            return new JSONObject(got.get(0));
        } catch (JSONException e) {
            throw new AssertionError(got.get(0), e);
        }
    }

    public static String pref(String key) {
        return Futile.getValue(RuntimeEnvironment.getApplication(), key);
    }

    /** Every visible text on the screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void clearJumpControl() {
        try {
            Field f = ActivityJumpControl.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
