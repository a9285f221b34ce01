/*
 * Tests the errand tab of MainActivity, PaotuiFragment: map markers for nearby knights and for the
 * user, the pending-orders banner, the order buttons, the login and location checks, relocating,
 * and a rebuilt tab. Orders and the lookup of the tab come from PtOrderTest, whose statics are
 * reset before each test along with AppRun.fresh. Some tests set location.fix to choose the
 * position the tab sees, and tearDown clears it so that no position carries over into the next
 * test. Knights are moved through DriverApp while the tab is live.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.client.qilin.activity.DangqianPTOrdersActivity;
import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.PTBWMActivity;
import com.client.qilin.activity.PTBWSActivity;
import com.client.qilin.activity.PTDPDActivity;
import com.client.qilin.fragment.PaotuiFragment;
import com.client.qilin.fragment.PaotuiFragmentNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.DriverApp;

/** 跑腿 tab (PaotuiFragment): nearby knights, the pending-orders banner, the order buttons. */
@RunWith(RobolectricTestRunner.class)
public class PaotuiFragmentTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        PtOrderTest.resetStatics();
    }

    @After
    public void tearDown() {
        System.clearProperty("location.fix");
    }

    @Test
    public void tabShowsNearbyKnightsAndPendingOrdersAndOpensTheOrderScreens() {
        // One order is placed for this customer before the tab starts, so the banner must report
        // one unhandled order.
        PtOrderTest.placeOrder(AppRun.login("13800000021"), "1");
        PaotuiFragment tab = PtOrderTest.paotuiTab(AppRun.start(MainActivity.class, new Intent()));
        // Markers are "id lat,lng" with Java's default double printing; the two knights are 501
        // and 502, and "me" is the user's own position.
        assertEquals("[501 22.544,114.0548, 502 22.5415,114.063, me 22.543099,114.057868]", markers(tab).toString());
        TextView banner = tab.getView().findViewById(R.id.pt_near_knight);
        AppRun.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("您有1个订单未处理。", banner.getText().toString());

        banner.performClick();
        assertEquals(DangqianPTOrdersActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // Each button id is paired with the screen it must open; the fourth button, pt_bwb, starts
        // nothing and only shows a toast.
        Object[][] buttons = {{R.id.pt_bws, PTBWSActivity.class}, {R.id.pt_bwm, PTBWMActivity.class},
                {R.id.pt_dpd, PTDPDActivity.class}};
        for (Object[] b : buttons) {
            tab.getView().findViewById((Integer) b[0]).performClick();
            assertEquals(((Class<?>) b[1]).getName(), AppRun.nextStarted().getComponent().getClassName());
        }
        tab.getView().findViewById(R.id.pt_bwb).performClick();
        assertNull(AppRun.nextStarted());
        assertEquals("敬请期待!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginTheButtonsAskForItAndWithoutAFixTheyWaitForOne() {
        PaotuiFragment tab = PtOrderTest.paotuiTab(AppRun.start(MainActivity.class, new Intent()));
        // Logged out, an order button leads to LoginActivity, and the banner stays hidden.
        tab.getView().findViewById(R.id.pt_bwm).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.pt_near_knight).getVisibility());

        AppRun.login("13800000022");
        System.setProperty("location.fix", ""); // no fix: the location SDK answers with an error
        tab = PtOrderTest.paotuiTab(AppRun.start(MainActivity.class, new Intent()));
        // Without a fix the button only toasts and starts nothing; after the property is cleared,
        // pt_location asks for a new fix, and the same button then opens its screen.
        tab.getView().findViewById(R.id.pt_bws).performClick();
        assertEquals("正在定位...", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
        System.clearProperty("location.fix");
        tab.getView().findViewById(R.id.pt_location).performClick(); // relocate
        AppRun.settle(300);
        tab.getView().findViewById(R.id.pt_bws).performClick();
        assertEquals(PTBWSActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void relocatingFarAwayDropsTheKnightsOfTheOldPlace() {
        AppRun.login("13800000023");
        PaotuiFragment tab = PtOrderTest.paotuiTab(AppRun.start(MainActivity.class, new Intent()));
        // This fix is far from both knights, so after relocating only the "me" marker is left.
        System.setProperty("location.fix", "23.1065,113.3245,广州市,广州塔");
        tab.getView().findViewById(R.id.pt_location).performClick();
        AppRun.settle(500);
        assertEquals("[me 23.1065,113.3245]", markers(tab).toString());
        assertEquals("-1", PaotuiFragment.getdriverlist()); // no knight to hand to an order here
    }

    @Test
    public void aRebuiltTabFollowsTheKnightsAgain() {
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        PaotuiFragment tab = PtOrderTest.paotuiTab(main);
        FragmentManager fm = main.getSupportFragmentManager();
        // The tab is detached, so it has no view while knight 502 moves away; once attached again
        // it must draw the current positions and keep following later moves.
        fm.beginTransaction().detach(tab).commitNow();
        DriverApp.moveKnight("502", 23.1065, 113.3245); // leaves while the tab has no view
        fm.beginTransaction().attach(tab).commitNow();
        AppRun.settle(300);
        assertEquals("[501 22.544,114.0548, me 22.543099,114.057868]", markers(tab).toString());
        DriverApp.moveKnight("502", 22.5415, 114.063); // and comes back
        AppRun.settle(300);
        assertEquals("[501 22.544,114.0548, 502 22.5415,114.063, me 22.543099,114.057868]", markers(tab).toString());
    }

    @Test
    public void theTabsAddedWithoutAContainerCanBeRemoved() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added with a tag and no container, each fragment's view has no parent, and removing the
        // fragment must still clear that view.
        for (Fragment f : new Fragment[]{new PaotuiFragment(), new PaotuiFragmentNull()}) {
            host.getSupportFragmentManager().beginTransaction().add(f, "tab").commitNow();
            assertNull(f.getView().getParent());
            host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            assertNull(f.getView());
        }
    }

    /** The tab's map markers: knights by id (their title is the knight's JSON), "me" for the position. */
    private static List<String> markers(PaotuiFragment tab) {
        AMap map = ((TextureMapView) tab.getView().findViewById(R.id.mapView)).getMap();
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // A null title marks the user's own marker; for a knight the title is parsed as JSON
            // and its id field is used.
            String who = m.getTitle() == null ? "me" : JSON.parseObject(m.getTitle()).getString("id");
            out.add(who + " " + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        // Sorting with null uses natural String order, and digits come before letters, so "501"
        // and "502" always precede "me".
        out.sort(null);
        return out;
    }
}
