package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.fragment.ZhuancheFragment;
import com.client.qilin.fragment.ZhuancheFragmentNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZhuancheFlowTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void explore() {
        login("13800000001");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        ZhuancheFragment zc = new ZhuancheFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_framelayout, zc).commit();
        AppRun.settle(3000);
        System.out.println("TEXTS " + AppRun.texts(zc.getView()));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }

    static void login(String phone) {
        Activity login = AppRun.start(LoginActivity.class, new Intent());
        AppRun.settle(500);
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_getyzm).performClick();
        AppRun.waitUntil(() -> StubServer.lastSmsCode(phone) != null);
        ((TextView) login.findViewById(R.id.login_yzm)).setText(StubServer.lastSmsCode(phone));
        login.findViewById(R.id.login_login).performClick();
        AppRun.waitUntil(() -> !AppRun.pref("customer_id").equals(""));
    }
}
