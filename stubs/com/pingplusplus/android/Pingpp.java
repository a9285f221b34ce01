/*
 * Stand-in for the Ping++ payment SDK: there is no payment channel, so every payment answers
 * UNPAID. createPayment() delivers to the calling screen's onActivityResult(REQUEST_CODE_PAYMENT,
 * Activity.RESULT_OK, data) with the extras pay_result = "fail", error_msg and extra_msg (the
 * screens show "<failed> + error_msg + extra_msg" and leave the order unpaid).
 * No payment screen is started: under Robolectric a startActivityForResult would not come back by
 * itself. The result is delivered instead by calling the activity's (protected) onActivityResult
 * through reflection, posted to the main looper; an exception it throws is rethrown.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Pingpp {
    /** Differs from the screens' own request codes (1, 1111, 2222). */
    public static final int REQUEST_CODE_PAYMENT = 168;

    private Pingpp() {
    }

    public static void createPayment(final Activity activity, String charge) {
        Log.i("Pingpp", "payment stand-in, answers unpaid; charge: " + charge);
        final Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("error_msg", "(没有支付渠道)");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
