/*
 * Drives the login screen end to end under Robolectric: reaching it from the main screen's drawer,
 * asking for an SMS code, entering the code or having it read from a faked SMS inbox, and then
 * checking the stored preferences and the drawer. The tests do not know the issued code in advance
 * and read it back with StubServer.lastSmsCode. The screens answer asynchronously, so every check
 * after a click waits through AppRun.settle, AppRun.waitUntil or the main looper's clock.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.tool.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void newPhoneFromDrawerGetsCodeLogsInAndSeesBalance() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // any of them is clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        View menu = main.get().findViewById(R.id.llMenu);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.gotologin).getVisibility());
        // The personal button opens the drawer first, and only then is its login row clicked.
        main.get().findViewById(R.id.btn_to_personal).performClick();
        menu.findViewById(R.id.gotologin).performClick();
        // The click yields an Intent rather than a running screen; the test checks its target and
        // then starts LoginActivity with it by hand.
        Intent asked = AppRun.nextStarted();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        // Main is paused and stopped while login is in front, so the later restart() brings it
        // back through its start and resume steps.
        main.pause().stop();

        LoginActivity login = AppRun.start(LoginActivity.class, asked);
        AppRun.settle(400);
        TextView getCode = login.findViewById(R.id.login_getyzm);
        ((TextView) login.findViewById(R.id.login_phone)).setText("13900000001");
        getCode.performClick();
        // A disabled button marks the countdown as started; its label must then match digits
        // followed by "s后重新获取".
        AppRun.waitUntil(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s后重新获取"));
        // Robolectric's main looper runs on a paused clock, so moving it 61 seconds ahead ends the
        // countdown at once; afterwards the button is enabled and shows its first label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        ((TextView) login.findViewById(R.id.login_yzm)).setText(StubServer.lastSmsCode("13900000001"));
        login.findViewById(R.id.login_login).performClick();
        // A finishing login screen is the sign that login succeeded, and the preference checks
        // below depend on it having completed.
        AppRun.waitUntil(login::isFinishing);
        assertNotEquals("", AppRun.pref("customer_id"));
        assertEquals("13900000001", AppRun.pref("loginphone"));
        assertEquals("50.00", AppRun.pref("credit"));
        assertEquals("1", AppRun.pref("mini_charge"));
        assertEquals("0", AppRun.pref("unionpay"));
        assertEquals("市民中心", AppRun.pref("default_address"));
        assertEquals(6, Constants.search_radius);

        // After main comes back, the drawer must hide the login row and show the phone and the
        // credit, formatted as "￥ " followed by the stored credit.
        main.restart().start().resume();
        AppRun.settle(500);
        assertEquals(View.GONE, menu.findViewById(R.id.gotologin).getVisibility());
        assertEquals("13900000001", ((TextView) menu.findViewById(R.id.myown_phone)).getText().toString());
        assertEquals("￥ 50.00", ((TextView) menu.findViewById(R.id.myown_yue)).getText().toString());
    }

    @Test
    public void missingFixEmptyPhoneOrCodeWrongCodeAndBadPhoneGetTheirMessages() {
        // The empty property applies only to the first login attempt; the finally block clears it
        // even if an assertion fails.
        System.setProperty("location.fix", "");
        LoginActivity login;
        try {
            login = AppRun.start(LoginActivity.class, new Intent());
            AppRun.settle(400);
            ((TextView) login.findViewById(R.id.login_phone)).setText("13900000002");
            ((TextView) login.findViewById(R.id.login_yzm)).setText("1234");
            login.findViewById(R.id.login_login).performClick();
            assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("location.fix");
        }
        // The checks below need a location fix to be present once the property is gone.
        AppRun.settle(61000); // the next fix
        TextView phone = login.findViewById(R.id.login_phone);
        TextView code = login.findViewById(R.id.login_yzm);
        phone.setText("");
        code.setText("");
        // Empty fields are refused with toasts: both buttons ask for the phone first, and login
        // asks for the code only once a phone is present.
        login.findViewById(R.id.login_getyzm).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_login).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000002");
        login.findViewById(R.id.login_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A wrong code is answered with an error toast; the screen must stay open and no customer
        // id may be stored.
        code.setText("0000");
        login.findViewById(R.id.login_login).performClick();
        AppRun.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", AppRun.pref("customer_id"));

        // A five-digit number gets a format toast, and the get-code button stays enabled, so no
        // countdown has started.
        phone.setText("12345");
        login.findViewById(R.id.login_getyzm).performClick();
        AppRun.waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.login_getyzm).isEnabled());
    }

    @Test
    public void anSmsOfTheAppWithoutTheCodeFillsInNothingTheCodeSmsLogsIn() {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent());
        AppRun.settle(400);
        TextView code = login.findViewById(R.id.login_yzm);
        ((TextView) login.findViewById(R.id.login_phone)).setText("13900000003");
        // An SMS from the app that carries no code must leave the code field empty and the screen
        // open.
        sms(login, "【星河出行】您的订单已完成");
        assertEquals("", code.getText().toString());
        assertFalse(login.isFinishing());

        // The code is requested first, which disables the button; the SMS carrying it must then
        // fill the field and log in without a click on login.
        login.findViewById(R.id.login_getyzm).performClick();
        AppRun.waitUntil(() -> !login.findViewById(R.id.login_getyzm).isEnabled());
        sms(login, "【星河出行】您的验证码为：" + StubServer.lastSmsCode("13900000003"));
        AppRun.waitUntil(login::isFinishing);
        assertEquals(StubServer.lastSmsCode("13900000003"), code.getText().toString());
    }

    /** The newest message in the inbox is this body; the app is told the inbox changed. */
    private static void sms(LoginActivity login, String body) {
        Uri inbox = Uri.parse("content://sms/");
        // The cursor gives the same body for any column asked for, so the app's query reads this
        // text whatever column it names.
        shadowOf(login.getContentResolver()).setCursor(inbox, new BaseCursor() {
            private int row = -1;

            @Override
            public boolean moveToNext() {
                // row starts at -1, so the first call moves it to 0 and returns true, and every
                // later call returns false: the cursor has exactly one row.
                return ++row == 0;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return body;
            }

            @Override
            public void close() {
            }
        });
        login.getContentResolver().notifyChange(inbox, null);
        AppRun.settle(300);
    }
}
