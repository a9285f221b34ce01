/*
 * Follows a DJ order from the map, through the waiting screen, to payment, using the stub server
 * and the Wilddog order store. setUp resets the app and logs in a customer whose id, cid, is used
 * to check balances. finishedTrip drives one order from the map to the pay screen through the
 * driver-side helper and returns that screen, and the payment tests build on it. order reads the
 * order node straight from Wilddog so driver and status can be checked without the UI. giveCredit
 * sets a balance both in the stub server's customer record and in the app's stored values.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.client.qilin.activity.DangqianDJOrdersActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.PayDJActivity;
import com.client.qilin.activity.WaitingDriverActivity;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.URLManager;
import com.wilddog.client.Wilddog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stub.server.DriverApp;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DjOrderFlowTest {

    /**
     * Set anew in setUp for each test; the balance checks read StubServer.credit with it.
     */
    private String cid;

    @Before
    public void setUp() {
        AppRun.fresh();
        cid = AppRun.login("13800000002");
    }

    @Test
    public void waitingScreenRedispatchesFollowsTheAcceptedDriverAndCancels() {
        Intent asked = DaijiaJobsTest.orderFromMap(AppRun.start(MainActivity.class, new Intent()));
        String orderId = asked.getStringExtra("order_id");
        WaitingDriverActivity waiting = AppRun.start(WaitingDriverActivity.class, asked);
        // Half a second lets the screen attach its listeners to the order before the layout is
        // checked.
        AppRun.settle(500);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.wd_animation_range).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.wd_driver_messll).getVisibility());

        // the nearest driver turns it down: 35 s later the next nearest one is asked
        assertEquals("301", order(orderId).get("driver_id"));
        DriverApp.rejectDjOrder(orderId);
        // 36000 ms is one second past the redispatch wait, so by now the order has been sent on to
        // the next driver.
        AppRun.settle(36000);
        assertEquals("当前司机已拒单,正在重新查找司机并下单", ShadowToast.getTextOfLatestToast());
        assertEquals("302", order(orderId).get("driver_id"));

        DriverApp.acceptDjOrder(orderId, "302");
        AppRun.settle(500);
        // Acceptance shows the driver panel in place of the searching animation.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.wd_driver_messll).getVisibility());
        assertEquals("等待司机", DaijiaJobsTest.text(waiting, R.id.wd_toptitle));
        assertEquals("李明", DaijiaJobsTest.text(waiting, R.id.wd_driver_name));
        assertEquals("驾龄5年", DaijiaJobsTest.text(waiting, R.id.wd_jl));
        DriverApp.moveDriver("302", 22.5431, 114.0675); // about 1 km east of the customer
        AppRun.settle(500);
        // The test builds the driver's map info window and expects the distance in kilometres with
        // two decimals.
        assertEquals("0.99", ((TextView) waiting.createDriverWindow(3).findViewById(R.id.o4_between_distance)).getText().toString());

        waiting.findViewById(R.id.wd_canceldriving).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits on the order node in the store rather than the UI; status 4 is what a
        // cancelled order is expected to hold.
        AppRun.waitUntil(() -> "4".equals(order(orderId).get("status")));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void whenNoOtherDriverIsNearTheOrderIsCancelled() {
        // Moving both other drivers to a far point leaves no one near the customer, so the
        // redispatch after the rejection finds nobody.
        DriverApp.moveDriver("302", 23.1291, 113.2644);
        DriverApp.moveDriver("303", 23.1291, 113.2644);
        Intent asked = DaijiaJobsTest.orderFromMap(AppRun.start(MainActivity.class, new Intent()));
        String orderId = asked.getStringExtra("order_id");
        WaitingDriverActivity waiting = AppRun.start(WaitingDriverActivity.class, asked);
        AppRun.settle(500);
        DriverApp.rejectDjOrder(orderId);
        AppRun.settle(36000);
        assertEquals("附近没有的空闲司机....", ShadowToast.getTextOfLatestToast());
        // The negative button of the no-driver dialog is expected to cancel the order and close
        // the waiting screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitUntil(() -> "4".equals(order(orderId).get("status")));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void orderCancelledByTheDriverClosesTheWaitingScreen() {
        Intent asked = DaijiaJobsTest.orderFromMap(AppRun.start(MainActivity.class, new Intent()));
        WaitingDriverActivity waiting = AppRun.start(WaitingDriverActivity.class, asked);
        AppRun.settle(500);
        // The order is accepted before it is cancelled, so it is the cancellation of an accepted
        // order that reaches the customer.
        DriverApp.acceptDjOrder(asked.getStringExtra("order_id"), "301");
        DriverApp.cancelDjOrder(asked.getStringExtra("order_id"));
        AppRun.settle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("对不起，您的订单已经被司机取消", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(waiting::isFinishing);
    }

    @Test
    public void finishedTripPaidByBalanceWithTheDjCoupon() {
        PayDJActivity pay = finishedTrip(3);
        String subtotal = DaijiaJobsTest.text(pay, R.id.wp_subtotal);
        assertEquals("张建国", DaijiaJobsTest.text(pay, R.id.wp_driver_name));

        // pickCoupon returns the intent the coupon button opened; its type extra is what the pay
        // screen sends to the coupon list.
        assertEquals("paument", AppRun.pickCoupon(pay, R.id.wp_coupon_pay).getStringExtra("type"));
        assertEquals("10", DaijiaJobsTest.text(pay, R.id.wp_coupon_discount));

        pay.findViewById(R.id.wp_balance_pay).performClick();
        pay.findViewById(R.id.wp_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        // The balance starts at 50 and the coupon takes 10 off the subtotal. For a subtotal of 39,
        // for example, 50 − 29 leaves 21.00, formatted to two decimals as StubServer.credit gives
        // it.
        assertEquals(String.format("%.2f", 50 - (Double.parseDouble(subtotal) - 10)), StubServer.credit(cid));
    }

    @Test
    public void tripBeyondTheBalanceIsLeftUnpaidOnlineThenPaidByBalanceFromTheCurrentOrders() throws Exception {
        // 20 km makes the fare larger than the 50 balance, so the balance alone cannot pay it.
        PayDJActivity pay = finishedTrip(20);
        double subtotal = Double.parseDouble(DaijiaJobsTest.text(pay, R.id.wp_subtotal));
        pay.findViewById(R.id.wp_balance_pay).performClick();
        assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pay.findViewById(R.id.wp_gotopay).performClick(); // nothing chosen yet to pay the rest
        assertEquals("余额不足!请选择支付方式或添加优惠券",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A second tap clears the balance choice, so Alipay alone is charged the whole subtotal
        // below.
        pay.findViewById(R.id.wp_balance_pay).performClick();

        pay.findViewById(R.id.wp_alipayll).performClick();
        pay.findViewById(R.id.wp_gotopay).performClick();
        AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("支付失败！"));
        assertEquals(1, StubServer.charges().size());
        // Charge amounts are in cents; a subtotal of 87.50 would be sent as 8750.
        assertTrue(StubServer.charges().get(0).contains("\"amount\":" + Math.round(subtotal * 100)));
        // The failed charge leaves the balance untouched.
        assertEquals("50.00", StubServer.credit(cid));
        pay.findViewById(R.id.wp_balance_pay).performClick(); // the balance too: alipay pays the rest
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pay.findViewById(R.id.wp_gotopay).performClick();
        AppRun.waitUntil(() -> StubServer.charges().size() == 2);
        assertTrue(StubServer.charges().get(1).contains("\"channel\":\"alipay\""));
        // With the balance also chosen, Alipay is charged only what the 50 balance leaves over:
        // 87.50 − 50 gives 3750 cents.
        assertTrue(StubServer.charges().get(1).contains("\"amount\":" + Math.round((subtotal - 50) * 100)));
        // The pay screen is closed without paying, so the order stays in the current-orders list
        // as unpaid.
        pay.finish();

        // The balance is raised to 150 so it alone can now pay the order.
        giveCredit("150.00");
        DangqianDJOrdersActivity current = AppRun.start(DangqianDJOrdersActivity.class,
                new Intent().putExtra("type", "0"));
        ListView list = current.findViewById(R.id.dqdd_listview);
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("待支付", DaijiaJobsTest.text(list.getChildAt(0), R.id.dqdd_status));
        list.getChildAt(0).findViewById(R.id.dqdd_item_ll).performClick();
        pay = AppRun.start(PayDJActivity.class, AppRun.nextStarted());
        AppRun.settle(500);
        pay.findViewById(R.id.wp_balance_pay).performClick();
        pay.findViewById(R.id.wp_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        // Balance paid the whole fare this time, so the customer is left with 150 minus the
        // subtotal.
        assertEquals(String.format("%.2f", 150 - subtotal), StubServer.credit(cid));
    }

    @Test
    public void orderWithEmptySubtotalAndWaitingTimeKeepsThePayScreen() {
        PayDJActivity pay = finishedTrip(3);
        // Writes go to the same node that order() reads, and the open pay screen is expected to
        // pick them up from its listener.
        Wilddog order = new Wilddog(URLManager.Drivers_Orders + pay.getIntent().getStringExtra("order_id"));
        order.child("subtotal").setValue("");
        AppRun.settle(100);
        // An empty subtotal is shown as 0, and after a coupon the final payment still reads 0.
        assertEquals("0", DaijiaJobsTest.text(pay, R.id.wp_subtotal));
        AppRun.pickCoupon(pay, R.id.wp_coupon_pay);
        assertEquals("0", DaijiaJobsTest.text(pay, R.id.wp_final_payment));
        order.child("waiting_time").setValue("");
        AppRun.settle(100);
        // An empty waiting time is expected to be shown as 1.
        assertEquals("1", DaijiaJobsTest.text(pay, R.id.wp_waiting_time));
    }

    /** One-click order from the map, driven to its end by the driver; the pay screen the waiting screen opens. */
    private PayDJActivity finishedTrip(double km) {
        Intent asked = DaijiaJobsTest.orderFromMap(AppRun.start(MainActivity.class, new Intent()));
        String orderId = asked.getStringExtra("order_id");
        AppRun.start(WaitingDriverActivity.class, asked);
        AppRun.settle(500);
        DriverApp.acceptDjOrder(orderId, "301");
        DriverApp.arriveDjOrder(orderId);
        DriverApp.startDjOrder(orderId, 0);
        DriverApp.finishDjOrder(orderId, km);
        // A lambda may only capture effectively final locals, so the started intent is passed out
        // of the polling lambda through a one-element array.
        Intent[] next = new Intent[1];
        AppRun.waitUntil(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(PayDJActivity.class.getName(), next[0].getComponent().getClassName());
        PayDJActivity pay = AppRun.start(PayDJActivity.class, next[0]);
        AppRun.settle(500);
        return pay;
    }

    /** The customer's balance as the server and the stored customer hold it (as after a top-up). */
    private void giveCredit(String yuan) throws Exception {
        // The stub server keeps its customers in a private static map keyed by customer id, so the
        // field is opened by reflection and read with a null receiver.
        Field customers = StubServer.class.getDeclaredField("customers");
        customers.setAccessible(true);
        Object customer = ((Map<?, ?>) customers.get(null)).get(cid);
        Field credit = customer.getClass().getDeclaredField("credit");
        credit.setAccessible(true);
        credit.setDouble(customer, Double.parseDouble(yuan));
        // The same amount is saved to the app's stored values, so the pay screen starts from the
        // new balance as well.
        Futile.saveValue(RuntimeEnvironment.getApplication(), "credit", yuan);
    }

    private static Map<?, ?> order(String id) {
        // Reads the order's current value from the Wilddog store as a map of its fields, without
        // going through any screen.
        return (Map<?, ?>) Wilddog.peek(URLManager.Drivers_Orders + id);
    }
}
