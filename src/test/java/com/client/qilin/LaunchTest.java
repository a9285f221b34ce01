/*
 * Checks app start and the main screen: the splash screen hands over to MainActivity, and the main
 * screen's tabs, side drawer and back button behave as expected. Drawer moves are animated, so
 * slide draws the window's decor view while letting time pass until the motion ends. tab finds a
 * tab fragment by its class among those the support fragment manager holds, and fails the test if
 * none matches.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.SplashActivity;
import com.client.qilin.fragment.DaijiaFragment;
import com.client.qilin.fragment.PaotuiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        // The splash screen opens the main screen only after its start-up steps, so the test polls
        // until an intent has been started.
        AppRun.waitUntil(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // the notice id of the city came from the server
        assertNotEquals("", AppRun.pref("notifications"));
    }

    @Test
    public void mainScreenSwitchesTabsOpensAndClosesTheDrawerAndAsksForASecondBack() {
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.settle(500);
        // The main screen is expected to hide its third tab.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab3).getVisibility());
        Fragment daijia = tab(main, DaijiaFragment.class);
        assertTrue(daijia.isVisible());

        main.findViewById(R.id.main_tab2).performClick();
        AppRun.settle(500);
        assertTrue(tab(main, PaotuiFragment.class).isVisible());
        assertFalse(daijia.isVisible());

        DrawerLayout drawer = main.findViewById(R.id.dlMenu);
        main.findViewById(R.id.btn_to_personal).performClick();
        slide(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it and must not finish the activity.
        main.onBackPressed();
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        drawer.openDrawer(Gravity.START); // as a swipe from the edge opens it
        slide(main);
        main.onBackPressed();
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // No toast has appeared yet, so closing the drawer with back does not count as the first
        // of the two exit presses.
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the drawer closed, the first back press only shows the press-again toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    /** Draws frames while time passes, so the drawer slides. */
    private static void slide(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the window must already be laid out;
        // Bitmap.createBitmap rejects a width or height of zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames, 100 ms apart, give the drawer two seconds to finish sliding.
        for (int i = 0; i < 20; i++) {
            decor.draw(canvas);
            AppRun.settle(100);
        }
    }

    private static Fragment tab(MainActivity main, Class<?> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        // An AssertionError fails the test with the name of the missing fragment class.
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
