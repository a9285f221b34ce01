package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void splashWaitsForLocationNoticeAndUpdateThenOpensMain() {
        AppRun.start(SplashActivity.class, new Intent());
        Intent[] next = new Intent[1];
        AppRun.waitUntil(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // the notice id of the city came from the server
        assertNotEquals("", AppRun.pref("notifications"));
    }
}
