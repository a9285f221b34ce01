package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void newPhoneGetsCodeAndLogsIn() {
        String id = AppRun.login("13800000001");
        assertNotEquals("", id);
        assertEquals("13800000001", AppRun.pref("loginphone"));
    }
}
