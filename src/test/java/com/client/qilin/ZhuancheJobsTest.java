/*
 * Follows 专车 orders end to end, each test on a reset app. A customer logs in, the test places
 * ZhuancheFragment in MainActivity's frame, picks places through SearchLocationActivity and taps
 * the order button, while DriverApp plays the driver side by moving, accepting, rejecting,
 * arriving, starting, finishing and cancelling. Order state is read straight from the Wilddog tree
 * under URLManager.Car_Orders, and balances and payment requests from StubServer. Robolectric does
 * not start the screens the app asks for, so the test takes each intent from AppRun.nextStarted
 * and starts it in the app's own order. The fields main and car hold the activity and fragment of
 * the latest openCarTab.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.client.qilin.activity.DangqianZCOrdersActivity;
import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.MyOrderZCActivity;
import com.client.qilin.activity.PayZCActivity;
import com.client.qilin.activity.WaitingSpecialActivity;
import com.client.qilin.fragment.ZhuancheFragment;
import com.client.qilin.geomap.SearchLocationActivity;
import com.client.qilin.tool.URLManager;
import com.wilddog.client.Wilddog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stub.server.DriverApp;
import stub.server.StubServer;

/**
 * The 专车 jobs: ZhuancheFragment placed in MainActivity's tab frame (the car tab itself is switched
 * off), WaitingSpecialActivity, the current orders, PayZCActivity and the order history.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhuancheJobsTest {

    /**
     * Replaced on each openCarTab; pick and order act on this instance.
     */
    private MainActivity main;
    /**
     * The fragment added by the latest openCarTab, or one a test swaps in; pick and order read its
     * view.
     */
    private ZhuancheFragment car;

    @Before
    public void setUp() {
        // AppRun.fresh runs before every test, so each one starts only from the state it sets up
        // itself.
        AppRun.fresh();
    }

    @Test
    public void carOrderIsFollowedToTheEndListedPaidByBalanceAndKeptInTheHistory() {
        // login returns the customer id, which is later used to read the account with
        // StubServer.credit.
        String cid = AppRun.login("13800000001");
        DriverApp.moveCarDriver("709", 22.5440, 114.0590); // online, but with no driver record
        openCarTab();
        // both car drivers near 市民中心 are on the map, with the pickup marker
        assertEquals("市民中心", text(car.getView(), R.id.zc_scwz));
        List<Marker> markers = ((TextureMapView) car.getView().findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
        // Driver 709 has a position but no record, so it is left out of the three markers.
        assertEquals(3, markers.size());
        String titles = markers.stream().map(m -> String.valueOf(m.getTitle())).collect(Collectors.joining());
        assertTrue(titles.contains("赵文斌") && titles.contains("孙立新"));

        // order gives null if no new order node appeared, and the checks on node below then fail.
        String orderId = order("会展中心");
        assertEquals("确认呼叫", text(main, R.id.home_title));
        assertEquals("1.2", text(car.getView(), R.id.zc_distance));
        assertEquals("12", text(car.getView(), R.id.zc_subtotal));
        Map<String, Object> node = node(orderId);
        assertEquals("701", node.get("cardriver_id")); // the nearest car driver
        assertEquals("会展中心", node.get("end_address"));

        // order only peeked at the started intent, so nextStarted still yields it here, carrying
        // the order id for WaitingSpecialActivity.
        WaitingSpecialActivity waiting = AppRun.start(WaitingSpecialActivity.class, AppRun.nextStarted());
        AppRun.settle(500);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.ws_animation_range).getVisibility());
        DriverApp.acceptCarOrder(orderId, "701");
        AppRun.settle(500);
        assertEquals("等待司机", text(waiting, R.id.ws_toptitle));
        assertEquals("赵文斌", text(waiting, R.id.ws_driver_name));
        DriverApp.moveCarDriver("701", 22.5431, 114.0675); // about 1 km east of the customer
        AppRun.settle(500);
        // The driver window is built directly by its index; its distance follows driver 701's new
        // position, shown to one decimal.
        assertEquals("1.0", text(waiting.createDriverWindow(4), R.id.o11_driving_distance));

        DangqianZCOrdersActivity current = AppRun.start(DangqianZCOrdersActivity.class, new Intent());
        ListView list = current.findViewById(R.id.dqdd_listview);
        // The list fills after a server reply, so the test waits for one row; populateItems then
        // lays the rows out so getChildAt(0) exists.
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("等待司机", text(list.getChildAt(0), R.id.dqdd_status));
        list.getChildAt(0).findViewById(R.id.dqdd_item_ll).performClick();
        // Tapping the row asks for a screen that carries the same order_id extra.
        assertEquals(orderId, AppRun.nextStarted().getStringExtra("order_id"));

        DriverApp.arriveCarOrder(orderId);
        AppRun.settle(500);
        assertEquals("司机到达", text(waiting, R.id.ws_toptitle));
        DriverApp.startCarOrder(orderId, 900);
        AppRun.settle(500);
        assertEquals("行驶中", text(waiting, R.id.ws_toptitle));
        assertEquals(View.GONE, waiting.findViewById(R.id.ws_canceldriving).getVisibility());
        assertEquals("5", text(waiting.createDriverWindow(2), R.id.o9_driving_charge)); // 15 min, 10 free
        DriverApp.finishCarOrder(orderId, 5.2);
        // Finishing the trip closes the waiting screen and asks for the payment screen, whose
        // intent is taken next.
        AppRun.waitUntil(waiting::isFinishing);

        PayZCActivity pay = AppRun.start(PayZCActivity.class, AppRun.nextStarted());
        AppRun.settle(500);
        assertEquals("赵文斌", text(pay, R.id.zcwp_driver_name));
        assertEquals("21", text(pay, R.id.zcwp_driving_charge));
        // 26 is the 21 driving charge plus the 5 waiting charge shown on the waiting screen.
        assertEquals("26", text(pay, R.id.zcwp_subtotal));
        // The balance is chosen first; the pay button then settles the order, toasts success and
        // finishes the screen.
        pay.findViewById(R.id.zcwp_balance_pay).performClick();
        pay.findViewById(R.id.zcwp_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        // The account falls from 50.00 to 24.00, the 26 paid from the balance.
        assertEquals("24.00", StubServer.credit(cid));

        MyOrderZCActivity history = AppRun.start(MyOrderZCActivity.class, new Intent());
        ListView rows = history.findViewById(R.id.zcdd_listview);
        AppRun.waitUntil(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).populateItems();
        assertEquals("订单号：" + orderId, text(rows.getChildAt(0), R.id.myorder_item_orderid));
        // The history row keeps the 15 minutes of waiting that came from the 900 s given to
        // startCarOrder.
        assertEquals("15", text(rows.getChildAt(0), R.id.myorder_item_waittimes));
        assertEquals("26", text(rows.getChildAt(0), R.id.myorder_item_subtotle));
    }

    @Test
    public void withoutADropOffThereIsNoEstimateAndNoOrderButton() {
        AppRun.login("13800000001");
        openCarTab();
        pick(R.id.zc_scwz, "莲花山公园");
        AppRun.settle(500);
        assertEquals("莲花山公园", text(car.getView(), R.id.zc_scwz));
        assertEquals(View.VISIBLE, car.getView().findViewById(R.id.zc_addressll).getVisibility());
        assertFalse(car.getView().findViewById(R.id.zc_ljxd).isShown());
        assertEquals("飞腾代驾跑腿", text(main, R.id.home_title));
    }

    @Test
    public void theHeadersBackButtonLeadsFromTheEstimateBackToTheAddresses() {
        // No login is needed to reach the estimate; the header's back button undoes it, restoring
        // the personal button and the address rows.
        openCarTab();
        pick(R.id.zc_xcwz, "会展中心");
        AppRun.settle(300);
        assertEquals("确认呼叫", text(main, R.id.home_title));
        main.findViewById(R.id.btn_back).performClick();
        assertEquals("飞腾代驾跑腿", text(main, R.id.home_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_to_personal).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.VISIBLE, car.getView().findViewById(R.id.zc_addressll).getVisibility());
        assertFalse(car.getView().findViewById(R.id.zc_ljxd).isShown());
    }

    @Test
    public void aNewCarTabKeepsThePlacesChosenBefore() {
        openCarTab();
        pick(R.id.zc_scwz, "莲花山公园");
        AppRun.settle(300);
        pick(R.id.zc_xcwz, "会展中心");
        AppRun.settle(500); // the order view is open; MainActivity holds both places
        ZhuancheFragment again = new ZhuancheFragment();
        // Removing the old fragment and adding the new one in one transaction leaves the new one
        // only what MainActivity kept to fill its places.
        main.getSupportFragmentManager().beginTransaction().remove(car).add(R.id.main_framelayout, again).commit();
        car = again;
        // Waits for the subtotal as the sign that the new view is built and filled.
        AppRun.waitUntil(() -> car.getView() != null && !text(car.getView(), R.id.zc_subtotal).equals(""));
        assertEquals("莲花山公园", text(car.getView(), R.id.zc_scwz));
        assertEquals("会展中心", text(car.getView(), R.id.zc_xcwz));
    }

    @Test
    public void orderingAsksForLoginThenForCarsNearbyThenForTheOpenOrder() {
        openCarTab();
        // Without a login, the order button asks for LoginActivity and creates no order, so order
        // returns null here.
        order("会展中心"); // not logged in
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        AppRun.login("13800000001");
        openCarTab();
        // With both known drivers moved far from the pickup, the nearby search finds nobody.
        DriverApp.moveCarDriver("701", 23.1291, 113.2644); // both car drivers leave for 广州
        DriverApp.moveCarDriver("702", 23.1291, 113.2644);
        AppRun.settle(500);
        order("会展中心");
        assertEquals("附近没有专车司机", ShadowToast.getTextOfLatestToast());
        AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dial).getMessage().toString().startsWith("对不起，您的附近没有专车司机。"));
        // The positive button dials out; only the action of the started intent is checked.
        press(dial, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_DIAL, AppRun.nextStarted().getAction());

        // Moving 702 back near the pickup lets the third attempt go through.
        DriverApp.moveCarDriver("702", 22.5380, 114.0610);
        AppRun.settle(500);
        String orderId = order("会展中心");
        openCarTab(); // the banner tells of the open order and it blocks another one
        TextView banner = car.getView().findViewById(R.id.zhuanche_now_dd);
        AppRun.waitUntil(banner::isShown);
        assertEquals("您有1个当前订单：订单号：" + orderId + "   司机： 电话：", banner.getText().toString());
        // This attempt adds no node under Car_Orders, so order returns null and only the toast is
        // left to check.
        order("会展中心");
        assertEquals("您有订单未支付!", ShadowToast.getTextOfLatestToast());
        banner.performClick();
        assertEquals(DangqianZCOrdersActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRejectedOrderIsOfferedToTheNearestOtherCarDriverAndStillFollowed() {
        AppRun.login("13800000001");
        openCarTab();
        String orderId = order("会展中心");
        // car driver 70 comes online, nearer than 702 but farther than 701
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = new HashMap<>((Map<String, Object>) Wilddog.peek(URLManager.QueryCar + "702"));
        profile.put("id", "70");
        profile.put("name", "周海");
        new Wilddog(URLManager.QueryCar).child("70").setValue(profile);
        DriverApp.moveCarDriver("70", 22.5431, 114.0625);
        WaitingSpecialActivity waiting = AppRun.start(WaitingSpecialActivity.class, AppRun.nextStarted());
        // Ten seconds pass before the rejection; the 34 s that follow stay below the restarted 35
        // s countdown, so 701 is still assigned at the next check.
        AppRun.settle(10000);
        DriverApp.rejectCarOrder(orderId); // the countdown starts again from 35 s
        AppRun.settle(34000);
        assertEquals("701", node(orderId).get("cardriver_id"));
        // Only after the countdown runs out does the order move on, to 70 as the nearest driver
        // left, with 701 kept as the one who rejected it.
        AppRun.waitUntil(() -> !"701".equals(node(orderId).get("cardriver_id")));
        assertEquals("当前司机已拒单,正在重新查找司机并下单", ShadowToast.getTextOfLatestToast());
        assertEquals("70", node(orderId).get("cardriver_id"));
        assertEquals("701", node(orderId).get("reject_cardriver_id"));
        AppRun.settle(500);
        assertFalse(waiting.isFinishing()); // the screen goes on following the order
        DriverApp.acceptCarOrder(orderId, "70");
        AppRun.settle(500);
        assertEquals("等待司机", text(waiting, R.id.ws_toptitle));
        assertEquals("周海", text(waiting, R.id.ws_driver_name));
    }

    @Test
    public void waitingEndsByTheCustomerTheDriverOrNoDriverLeft() {
        AppRun.login("13800000001");
        openCarTab();
        String orderId = order("会展中心");
        WaitingSpecialActivity waiting = AppRun.start(WaitingSpecialActivity.class, AppRun.nextStarted());
        AppRun.settle(500);
        // The customer cancels through the confirm dialog; the node's status becomes "4" and the
        // current-orders screen then finds none.
        waiting.findViewById(R.id.ws_canceldriving).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AppRun.waitUntil(waiting::isFinishing);
        assertEquals("4", node(orderId).get("status"));
        DangqianZCOrdersActivity current = AppRun.start(DangqianZCOrdersActivity.class, new Intent());
        AppRun.settle(500);
        // With no open order, the list is hidden and a toast says so.
        assertEquals("没有未执行的订单...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, current.findViewById(R.id.dqdd_listview).getVisibility());

        openCarTab();
        String taken = order("会展中心");
        waiting = AppRun.start(WaitingSpecialActivity.class, AppRun.nextStarted());
        // Accept and cancel come back to back from the driver; the screen shows the driver-cancel
        // dialog and closes on its positive button.
        DriverApp.acceptCarOrder(taken, "701");
        DriverApp.cancelCarOrder(taken);
        AppRun.settle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("对不起，您的订单已经被司机取消", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(waiting.isFinishing());

        openCarTab();
        String unserved = order("会展中心");
        waiting = AppRun.start(WaitingSpecialActivity.class, AppRun.nextStarted());
        DriverApp.moveCarDriver("701", 23.1291, 113.2644);
        DriverApp.moveCarDriver("702", 23.1291, 113.2644);
        // With no driver near, 36 s outlasts the 35 s countdown and the no-driver dialog appears;
        // the status turns "4" only some time after the negative button, hence the wait.
        AppRun.settle(36000);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("暂无空闲司机接单,请稍后再试。"));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(waiting.isFinishing());
        AppRun.waitUntil(() -> "4".equals(node(unserved).get("status")));
    }

    @Test
    public void onlinePaymentWithTheCarCouponIsLeftUnpaidAndTheBalanceMustCoverTheFare() {
        String cid = AppRun.login("13800000001");
        openCarTab();
        String orderId = order("会展中心");
        // Driver 702 takes the order, and a trip started with 0 s of waiting and finished at 20
        // puts the fare over the balance.
        DriverApp.acceptCarOrder(orderId, "702");
        DriverApp.arriveCarOrder(orderId);
        DriverApp.startCarOrder(orderId, 0);
        DriverApp.finishCarOrder(orderId, 20); // 12 + 17 x 3 = 63, more than the 50 on account
        // updateChildren merges only waiting_time into the order node and leaves its other fields
        // as they are.
        new Wilddog(URLManager.Car_Orders).child(orderId).updateChildren(Map.of("waiting_time", "")); // none given

        // the current orders lead a finished trip to its payment
        DangqianZCOrdersActivity current = AppRun.start(DangqianZCOrdersActivity.class, new Intent());
        ListView list = current.findViewById(R.id.dqdd_listview);
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("待支付", text(list.getChildAt(0), R.id.dqdd_status));
        list.getChildAt(0).findViewById(R.id.dqdd_item_ll).performClick();
        // The intent to PayZCActivity is checked for an empty driver_id extra before the screen is
        // started.
        Intent asked = AppRun.nextStarted();
        assertEquals("", asked.getStringExtra("driver_id"));
        PayZCActivity pay = AppRun.start(PayZCActivity.class, asked);
        AppRun.settle(500);
        assertEquals("孙立新", text(pay, R.id.zcwp_driver_name));
        assertEquals("1", text(pay, R.id.zcwp_waiting_time));
        assertEquals("63", text(pay, R.id.zcwp_final_payment));

        pay.findViewById(R.id.zcwp_gotopay).performClick();
        // Paying with no method chosen only toasts.
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        // pickCoupon returns the intent the coupon row asked for, whose couponType is 专车; the
        // discount of 5 brings 63 down to 58.0.
        assertEquals("专车", AppRun.pickCoupon(pay, R.id.zcwp_coupon_pay).getStringExtra("couponType"));
        assertEquals("5", text(pay, R.id.zcwp_coupon_discount));
        assertEquals("58.0", text(pay, R.id.zcwp_final_payment));
        // The 50 on account is less than 58, so choosing the balance as well warns with a toast
        // and leaves 8.0 to pay, which is 58 minus 50.
        pay.findViewById(R.id.zcwp_balance_pay).performClick();
        assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
        assertEquals("8.0", text(pay, R.id.zcwp_final_payment));
        pay.findViewById(R.id.zcwp_gotopay).performClick();
        // Paying that remainder with the balance alone is refused with a dialog.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("余额不足!请选择支付方式"));

        pay.findViewById(R.id.zcwp_alipayll).performClick();
        pay.findViewById(R.id.zcwp_gotopay).performClick();
        AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("支付失败！"));
        // The Alipay path sends exactly one charge request, whose body carries 800 for the 8.0
        // left; the payment fails, so the screen stays open, the status stays "7" and the balance
        // is untouched at 50.00.
        assertEquals(1, StubServer.charges().size());
        assertTrue(StubServer.charges().get(0).contains("\"amount\":800"));
        assertFalse(pay.isFinishing());
        assertEquals("7", node(orderId).get("status"));
        assertEquals("50.00", StubServer.credit(cid));
    }

    // ---- helpers ----

    /** A MainActivity whose tab frame shows a ZhuancheFragment, added the way MainActivity adds its tabs. */
    private void openCarTab() {
        // Starts a new MainActivity on each call and hides every fragment already in the tab frame
        // in the same transaction that adds the car fragment; the wait ends once the subtotal has
        // text, which shows that the view exists and has been filled.
        main = AppRun.start(MainActivity.class, new Intent());
        FragmentManager fm = main.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == R.id.main_framelayout) {
                t.hide(f);
            }
        }
        car = new ZhuancheFragment();
        t.add(R.id.main_framelayout, car).commit();
        AppRun.waitUntil(() -> car.getView() != null && !text(car.getView(), R.id.zc_subtotal).equals(""));
    }

    /** Picks a place through SearchLocationActivity for the pickup or drop-off row. */
    private void pick(int row, String keyword) {
        car.getView().findViewById(row).performClick();
        // The row click starts SearchLocationActivity for a result; the test builds that activity
        // from the same intent and later hands its result back with receiveResult, since
        // Robolectric delivers neither by itself.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(SearchLocationActivity.class, asked.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
        ListView list = search.findViewById(R.id.search_listview);
        // The search list fills asynchronously; the first hit is always the one taken.
        AppRun.waitUntil(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Chooses the drop-off and taps the order button; the new order's id, or null. */
    private String order(String dropOff) {
        // The order button shows only once a drop-off is chosen; if one already is, no new pick is
        // made.
        if (!car.getView().findViewById(R.id.zc_ljxd).isShown()) {
            pick(R.id.zc_xcwz, dropOff);
            AppRun.settle(300);
        }
        // The count of orders taken before the tap tells a real new order apart from a started
        // screen that made none, such as LoginActivity.
        int before = orders();
        car.getView().findViewById(R.id.zc_ljxd).performClick();
        AppRun.settle(500);
        // peek leaves the intent in the queue, so the caller can still take it with
        // AppRun.nextStarted.
        Intent next = shadowOf(main).peekNextStartedActivity();
        return next != null && orders() > before ? next.getStringExtra("order_id") : null;
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the button's listener and anything it starts would not yet have run when
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int orders() {
        Object all = Wilddog.peek(URLManager.Car_Orders);
        // Car_Orders has no node until the first order, so null counts as zero.
        return all == null ? 0 : ((Map<?, ?>) all).size();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(String orderId) {
        // Reads the order node as a map of its fields at the moment of the call, so each call sees
        // the latest driver actions.
        return (Map<String, Object>) Wilddog.peek(URLManager.Car_Orders + orderId);
    }

    /**
     * Reads a TextView's text by id under an activity; the overload below does the same under any
     * view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
