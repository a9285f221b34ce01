/*
 * Robolectric tests of the 代驾 tab on the main screen: driver markers near the location fix,
 * choosing start, end and phone, the price estimate, one-click and several-driver orders, ordering
 * a tapped driver from the profile screen, and the checks that block ordering. Driver positions
 * and order states are set through DriverApp and AppRun.post, and orders are read back from the
 * Wilddog tree with Wilddog.peek. Helpers at the end tap through child screens and pass each
 * result back to the main screen with receiveResult.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.client.qilin.activity.DangqianDJOrdersActivity;
import com.client.qilin.activity.DriverMessActivity;
import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.ModifyContactActivity;
import com.client.qilin.activity.WaitingDriverActivity;
import com.client.qilin.fragment.DaijiaFragment;
import com.client.qilin.geomap.SearchLocationActivity;
import com.client.qilin.tool.URLManager;
import com.wilddog.client.Wilddog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.DriverApp;

/** The 代驾 tab (DaijiaFragment), the driver profile and the current DJ orders. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaJobsTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @After
    public void tearDown() {
        // Some tests set location.fix to change the fix; clearing it here puts later tests back on
        // the usual one.
        System.clearProperty("location.fix");
    }

    @Test
    public void mapShowsNearbyDriversAndOneClickOrderGoesToTheChosenAddressAndPhone() {
        AppRun.login("13800000001");
        DriverApp.moveDriver("303", 23.1291, 113.2644); // far away: not nearby
        DriverApp.moveDriver("309", 22.5440, 114.0590); // online, but with no driver record
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        // Of the three drivers the other tests see, 303 is moved away and 309 has no record, which
        // leaves two markers.
        AppRun.waitUntil(() -> driverMarkers(main).size() == 2);
        // The start address comes from the fix, and the phone from the signed-in customer.
        assertEquals("市民中心", text(main, R.id.daijia_address));
        assertEquals("13800000001", text(main, R.id.daijia_myphone));

        pickPlace(main, R.id.daijia_addressll, "会展");
        pickPlace(main, R.id.daijia_endaddresll, "北站");
        assertEquals("会展中心", text(main, R.id.daijia_address));
        assertEquals("深圳北站", text(main, R.id.daijia_endaddress));
        // The distance appears only after both ends are set and the route answer has come back.
        AppRun.waitUntil(() -> !text(main, R.id.dj_distance).isEmpty());
        double km = Double.parseDouble(text(main, R.id.dj_distance));
        int hour = java.time.LocalTime.now().getHour();
        // The price is 39 by day (06:00 up to 22:00) or 59 at night, plus 20 for each started 5 km
        // beyond 10 km. For example, 17.3 km at noon gives 39 + ceil(7.3 / 5) * 20 = 79. The hour
        // is read when the test runs, so the test follows the device clock.
        long expected = (hour >= 6 && hour < 22 ? 39 : 59) + (long) Math.ceil(Math.max(0, km - 10) / 5) * 20;
        assertEquals(String.valueOf(expected), text(main, R.id.dj_subtotal));

        main.findViewById(R.id.daijia_myphonell).performClick();
        Intent asked = AppRun.nextStarted();
        ModifyContactActivity modify = AppRun.start(ModifyContactActivity.class, asked);
        ((EditText) modify.findViewById(R.id.modify_phone)).setText("13911112222");
        modify.findViewById(R.id.modify_confirm).performClick();
        // The phone screen's result is passed back by hand, as pickPlace does for places.
        shadowOf(main).receiveResult(asked, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("13911112222", text(main, R.id.daijia_myphone));

        Intent next = orderFromMap(main);
        // With one driver asked for, a one-click order opens the waiting screen.
        assertEquals(WaitingDriverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("订单已下发 , 请耐心等待", ShadowToast.getTextOfLatestToast());
        Map<?, ?> order = order(next.getStringExtra("order_id"));
        assertEquals("301", order.get("driver_id")); // the crown driver nearby
        assertEquals("会展中心", order.get("address_label"));
        assertEquals("深圳北站", order.get("end_address"));
        assertEquals("13911112222", order.get("customer_phone"));
    }

    @Test
    public void severalDriversAreOrderedAndListedFromWilddog() {
        AppRun.login("13800000001");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        main.findViewById(R.id.daijia_drivernumll).performClick();
        // Chooses 2 in the driver-count dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_sjsl_2).performClick();
        assertEquals("2", text(main, R.id.daijia_drivernum));
        Intent next = orderFromMap(main);
        // With several drivers, the current-orders list opens with type "1" instead of the waiting
        // screen.
        assertEquals(DangqianDJOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));

        DangqianDJOrdersActivity current = AppRun.start(DangqianDJOrdersActivity.class, next);
        ListView list = current.findViewById(R.id.dqdd_listview);
        // Two rows, one for each driver asked for.
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 2);
        // populateItems lays out the rows so that getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals("等待应答", text(list.getChildAt(0), R.id.dqdd_status));
        assertEquals("出发地点：市民中心", text(list.getChildAt(0), R.id.dqdd_start_address));
        list.getChildAt(0).findViewById(R.id.dqdd_item_ll).performClick();
        Intent waiting = AppRun.nextStarted();
        assertEquals(WaitingDriverActivity.class.getName(), waiting.getComponent().getClassName());
        // The tapped row opens the waiting screen for that same row's order id.
        assertEquals("订单号：" + waiting.getStringExtra("order_id"), text(list.getChildAt(0), R.id.dqdd_order_id));
    }

    @Test
    public void tappedDriverShowsProfileAndCommentsAndIsOrdered() {
        AppRun.login("13800000001");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.waitUntil(() -> driverMarkers(main).size() == 3);
        // The tap is made by calling the tab's marker listener directly with driver 302's marker.
        daijia(main).onMarkerClick(marker(main, "302"));
        DriverMessActivity profile = AppRun.start(DriverMessActivity.class, AppRun.nextStarted());
        ListView comments = profile.findViewById(R.id.drimes_listview);
        AppRun.waitUntil(() -> comments.getAdapter().getCount() == 1);
        assertEquals("李明(A302)", text(profile, R.id.drimes_title));
        // 302 has no crown; the first test names 301 as the crown driver.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.drimes_huangguan).getVisibility());
        // The distance is shown with one decimal and is under 1 km, for example 距离：0.3公里.
        assertTrue(text(profile, R.id.drimes_distance).matches("距离：0\\.\\d公里"));
        assertEquals("5", text(profile, R.id.drimes_experience));
        assertEquals("142", text(profile, R.id.drimes_ordersnum));
        shadowOf(comments).populateItems();
        assertEquals("态度不错", text(comments.getChildAt(0), R.id.drimessitem_comment));

        ConnectivityManager net = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = net.getActiveNetworkInfo();
        profile.findViewById(R.id.drimes_ok).performClick();
        shadowOf(net).setActiveNetworkInfo(null); // gone before the driver's status comes in
        AppRun.settle(100);
        // With no network, the status check shows httperr instead of placing an order, and the
        // profile stays open.
        assertEquals(profile.getString(R.string.httperr), ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(up);
        profile.findViewById(R.id.drimes_ok).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent, because nextStarted removes it from
        // the queue when read.
        AppRun.waitUntil(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(WaitingDriverActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("302", order(next[0].getStringExtra("order_id")).get("driver_id"));
        // Once the order is placed, the profile screen closes.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void driverWithoutCommentsWhoGetsTakenMeanwhileCannotBeOrdered() {
        String cid = AppRun.login("13800000001");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.waitUntil(() -> driverMarkers(main).size() == 3);
        daijia(main).onMarkerClick(marker(main, "303"));
        DriverMessActivity profile = AppRun.start(DriverMessActivity.class, AppRun.nextStarted());
        // 303 has no comments, so the profile shows 暂无评价.
        AppRun.waitUntil(() -> "暂无评价".equals(ShadowToast.getTextOfLatestToast()));

        String other = AppRun.post(URLManager.getOrder_oneclick2(), "c_id", cid, "driver_id", "303", "amount", "1",
                "address", "会展中心", "latitude", "22.5325", "longitude", "114.0585").optString("order_id");
        // Meanwhile 303 takes another order, placed through the one-click URL and accepted on the
        // driver side, which makes the driver busy.
        DriverApp.acceptDjOrder(other, "303");
        profile.findViewById(R.id.drimes_ok).performClick();
        // The profile's order then meets the busy driver: a busy toast, a 系统繁忙 dialog and no new
        // screen.
        AppRun.waitUntil(() -> "该司机正在忙碌,请选择其他司机".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("系统繁忙，未下单成功"));
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void unpaidOrderIsShownInTheBannerAndBlocksOrdering() {
        String cid = AppRun.login("13800000001");
        String id = AppRun.post(URLManager.getOrder_oneclick2(), "c_id", cid, "driver_id", "301", "amount", "1",
                "address", "市民中心", "latitude", "22.543099", "longitude", "114.057868").optString("order_id");
        // The driver side runs the order through accept, arrive, start, finish and settle, which
        // leaves an unpaid order for this customer.
        DriverApp.acceptDjOrder(id, "301");
        DriverApp.arriveDjOrder(id);
        DriverApp.startDjOrder(id, 0);
        DriverApp.finishDjOrder(id, 4);
        DriverApp.settleDjOrder(id, true); // left to the customer's online payment

        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        // The banner appears once the unpaid order has been found.
        AppRun.waitUntil(() -> main.findViewById(R.id.daijia_now_dd).getVisibility() == View.VISIBLE);
        assertEquals("您有1个当前订单：司机：张建国   工号：A301 电话：13900000301", text(main, R.id.daijia_now_dd));
        main.findViewById(R.id.dj_location).performClick(); // a new fix looks the prices up again
        AppRun.settle(500);
        orderBlocked(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有未支付的订单，现在支付吗？", shadowOf(dialog).getMessage().toString());
        // Accepting the pay prompt opens a screen with type "0".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        assertEquals("0", AppRun.nextStarted().getStringExtra("type"));

        // The banner opens the current-orders list, also with type "0".
        main.findViewById(R.id.daijia_now_dd).performClick();
        Intent current = AppRun.nextStarted();
        assertEquals(DangqianDJOrdersActivity.class.getName(), current.getComponent().getClassName());
        assertEquals("0", current.getStringExtra("type"));
    }

    @Test
    public void driversAreFollowedAgainWhenTheTabsViewComesBack() {
        // No login here: markers show without a signed-in customer.
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.waitUntil(() -> driverMarkers(main).size() == 3);
        DaijiaFragment daijia = daijia(main);
        main.getSupportFragmentManager().beginTransaction().detach(daijia).commitNow();
        // Detach and attach rebuild the tab's view; the markers come back and still follow moves,
        // so moving 303 away drops the count to two.
        main.getSupportFragmentManager().beginTransaction().attach(daijia).commitNow();
        AppRun.waitUntil(() -> driverMarkers(main).size() == 3);
        DriverApp.moveDriver("303", 23.1291, 113.2644);
        AppRun.waitUntil(() -> driverMarkers(main).size() == 2);
    }

    @Test
    public void withoutLoginEveryTapButRelocateOpensLogin() {
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.waitUntil(() -> driverMarkers(main).size() == 3);
        // Without a stored customer, ordering, the start address and the phone row each open
        // login.
        for (int id : new int[]{R.id.daijia_xiadan, R.id.daijia_addressll, R.id.daijia_myphonell}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        }
        daijia(main).onMarkerClick(marker(main, "301"));
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // Relocating needs no login, so nothing is started.
        main.findViewById(R.id.dj_location).performClick();
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void orderingNeedsAnAddressAPhoneAndADriverNearby() {
        AppRun.login("13800000001");
        System.setProperty("location.fix", ""); // no fix yet
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        // One second of work, so the screen's fix polling has run while there is no fix.
        AppRun.settle(1000);
        assertEquals("地址不能为空", orderBlocked(main));

        System.clearProperty("location.fix");
        main.findViewById(R.id.dj_location).performClick();
        AppRun.waitUntil(() -> driverMarkers(main).size() == 3);
        ((TextView) main.findViewById(R.id.daijia_myphone)).setText("");
        // The phone was emptied by hand, so ordering stops at the phone check.
        assertEquals("号码不能为空", orderBlocked(main));
        daijia(main).onMarkerClick(marker(main, "301"));
        // A marker tap also needs a phone, with its own message.
        assertEquals("请填写电话", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());

        ((TextView) main.findViewById(R.id.daijia_myphone)).setText("13800000001");
        pickPlace(main, R.id.daijia_addressll, "世界之窗"); // about 9 km west: nobody within 5 km
        // After the start is moved, no driver is in range and no markers remain.
        assertEquals(0, driverMarkers(main).size());
        assertEquals("附近没有司机", orderBlocked(main));
    }

    @Test
    public void driverIsNotChosenWhileTheFixHasNoLongitude() {
        AppRun.login("13800000001");
        System.setProperty("location.fix", "22.543099,0,深圳市,市民中心");
        // Driver 302 is placed beside this fix, so exactly one marker shows.
        DriverApp.moveDriver("302", 22.5431, 0.001);
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.waitUntil(() -> driverMarkers(main).size() == 1);
        daijia(main).onMarkerClick(marker(main, "302"));
        // The tapped driver is refused with 正在定位 while the fix's longitude is 0, and nothing
        // starts.
        assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
    }

    /** Taps one-click order; the message shown when no order is sent. */
    private static String orderBlocked(MainActivity main) {
        // Reset, so a toast left by an earlier step is not taken as this tap's message.
        ShadowToast.reset();
        main.findViewById(R.id.daijia_xiadan).performClick();
        // 300 ms, so any check that waits on a server answer has run.
        AppRun.settle(300);
        // Nothing started means no order was placed.
        assertNull(AppRun.nextStarted());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the drivers nearby and orders with one click; the screen the app opens next. */
    static Intent orderFromMap(MainActivity main) {
        // Waits for at least one driver marker, since ordering needs a driver nearby.
        AppRun.waitUntil(() -> !driverMarkers(main).isEmpty());
        main.findViewById(R.id.daijia_xiadan).performClick();
        Intent[] next = new Intent[1];
        AppRun.waitUntil(() -> (next[0] = AppRun.nextStarted()) != null);
        return next[0];
    }

    static DaijiaFragment daijia(MainActivity main) {
        // Finds the 代驾 tab among the main screen's fragments and fails the test if it is absent.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DaijiaFragment) {
                return (DaijiaFragment) f;
            }
        }
        throw new AssertionError("no 代驾 tab");
    }

    static List<Marker> driverMarkers(MainActivity main) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : ((TextureMapView) main.findViewById(R.id.mapView)).getMap().getMapScreenMarkers()) {
            // Only markers with a title count as drivers; untitled markers on the map are left
            // out.
            if (m.getTitle() != null) {
                out.add(m);
            }
        }
        return out;
    }

    private static Marker marker(MainActivity main, String driverId) {
        for (Marker m : driverMarkers(main)) {
            // Matches "id":"<driverId>" in the marker's JSON title, so the id must be written as a
            // string there.
            if (m.getTitle().contains("\"id\":\"" + driverId + "\"")) {
                return m;
            }
        }
        throw new AssertionError("no marker of driver " + driverId);
    }

    static Map<?, ?> order(String id) {
        // Reads the order stored under Drivers_Orders plus the id in the Wilddog tree.
        return (Map<?, ?>) Wilddog.peek(URLManager.Drivers_Orders + id);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * An overload for activities, since an Activity is not a View.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row, searches the place list for the keyword and picks the first place found. */
    static void pickPlace(MainActivity main, int row, String keyword) {
        main.findViewById(row).performClick();
        // The row's tap asks for SearchLocationActivity; that intent starts the search screen and
        // later pairs with its result.
        Intent asked = AppRun.nextStarted();
        SearchLocationActivity search = AppRun.start(SearchLocationActivity.class, asked);
        ((EditText) search.findViewById(R.id.search_keyword)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
        ListView list = search.findViewById(R.id.search_listview);
        AppRun.waitUntil(() -> list.getAdapter().getCount() > 0);
        // Takes the first place found; its title and coordinates reach the main screen through
        // receiveResult.
        shadowOf(list).performItemClick(0);
        shadowOf(main).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // 300 ms for the tab to act on the new place, such as a new distance or new driver
        // markers.
        AppRun.settle(300);
    }
}
