/*
 * Robolectric tests of the errand screens that follow an order once it has been placed: the
 * waiting screen, the live order screen and the map tracking screen. Orders are put on the server
 * through PtOrderTest.placeOrder, and the knight's side is played through DriverApp. AppRun.settle
 * lets simulated time pass, so countdowns and listeners run before the tests check toasts,
 * dialogs, map markers or the order node. Every test starts from AppRun.fresh and
 * PtOrderTest.resetStatics, so neither server data nor the screens' static fields carry over from
 * an earlier test in the same JVM.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.client.qilin.activity.KnightOrderActivity;
import com.client.qilin.activity.PayPTOrderActivity;
import com.client.qilin.activity.WaitingKnightActivity;
import com.client.qilin.activity.WaitingKnightdoActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.URLManager;
import com.wilddog.client.Wilddog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.DriverApp;

/** 跑腿: waiting for a knight, following him on the map, the live order's call and cancel. */
@RunWith(RobolectricTestRunner.class)
public class PtKnightTest {

    @Before
    public void setUp() {
        // Resets the app and server data first, then the static fields the errand screens keep;
        // without the second step a value left by an earlier test could leak into this one.
        AppRun.fresh();
        PtOrderTest.resetStatics();
    }

    @Test
    public void waitingScreenOffersTheOrderToTheNextKnightAfterARefusalAndCancels() {
        String cid = AppRun.login("13800000041");
        String id = PtOrderTest.placeOrder(cid, "1"); // offered to 501
        // The waiting screen is built and settled before the refusal, so it is already following
        // the order when the knight refuses.
        WaitingKnightActivity waiting = waitFor(id);
        DriverApp.rejectKnightOrder(id);
        AppRun.settle(36000); // the 35 s countdown, then the nearest knight who has not refused
        assertEquals("当前配送员已拒单,正在重新查找配送员并下单", ShadowToast.getTextOfLatestToast());
        // Polls the order node until the screen has written the next knight; 502 is the nearest
        // one left once 501 has refused.
        AppRun.waitUntil(() -> "502".equals(PtOrderTest.order(id).get("knight_id"))); // the server was told
        DriverApp.acceptKnightOrder(id, "502");
        AppRun.settle(300);
        // Acceptance by 502 closes the waiting screen and starts the live order screen with the
        // same order id.
        assertTrue(waiting.isFinishing());
        assertEquals(id, PtOrderTest.open(KnightOrderActivity.class).getIntent().getStringExtra("order_id"));

        // Second order: the customer cancels while waiting, and the positive button of the
        // confirmation sets the order's status to 4.
        String other = PtOrderTest.placeOrder(cid, "1");
        waiting = waitFor(other);
        waiting.findViewById(R.id.wk_canceldriving).performClick();
        confirm("确认取消配送吗？");
        AppRun.waitUntil(waiting::isFinishing);
        assertEquals("4", PtOrderTest.order(other).get("status"));

        // Third order: another order accepted by 501 leaves both knights busy, so after this one's
        // refusal and countdown there is no free knight to offer it to.
        String third = PtOrderTest.placeOrder(cid, "1");
        DriverApp.acceptKnightOrder(PtOrderTest.placeOrder(cid, "1"), "501"); // 502 has the first: none is free
        waiting = waitFor(third);
        DriverApp.rejectKnightOrder(third);
        AppRun.settle(36000);
        // The no-knight dialog adds the customer-service number from Constants to its message.
        confirm("暂无空闲配送员接单。\n 如需服务请拨打" + Constants.DJ_kefuphone);
        AppRun.waitUntil(() -> "4".equals(PtOrderTest.order(third).get("status"))); // either button cancels
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void trackingScreenFollowsTheKnightUntilTheOrderIsDone() {
        // The order is accepted by 501 before the live screen is built, so the screen opens in the
        // accepted state.
        String id = PtOrderTest.placeOrder(AppRun.login("13800000042"), "1");
        DriverApp.acceptKnightOrder(id, "501");
        KnightOrderActivity live = Robolectric.buildActivity(KnightOrderActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        AppRun.settle(300);
        // The follow button of the live screen starts the tracking screen, which is taken from the
        // started intents.
        live.findViewById(R.id.ddxq_ddgz).performClick();
        WaitingKnightdoActivity track = PtOrderTest.open(WaitingKnightdoActivity.class);
        AppRun.settle(300);
        // Markers are compared as sorted latitude,longitude strings from positions, so their order
        // on the map does not matter.
        AMap map = ((MapView) track.findViewById(R.id.mapView)).getMap();
        // sender, receiver and the knight where he took the order
        assertEquals("[22.53198,114.11778, 22.543099,114.057868, 22.544,114.0548]", positions(map).toString());
        // Moving 501 replaces his marker instead of adding one, so the list keeps three entries.
        // "22.5401" now sorts before "22.543099" because '0' comes before '3'.
        DriverApp.moveKnight("501", 22.5401, 114.0702);
        AppRun.settle(300);
        assertEquals("[22.53198,114.11778, 22.5401,114.0702, 22.543099,114.057868]", positions(map).toString());
        // The camera follows the knight to his new position, checked to within 1e-9 degrees.
        assertEquals(22.5401, map.getCameraPosition().target.latitude, 1e-9);
        // Arrival, pickup and finish follow each other in the order the knight's app sends them.
        DriverApp.arriveKnightOrder(id);
        DriverApp.pickupKnightOrder(id);
        DriverApp.finishKnightOrder(id);
        // The toast is checked after 100 ms, and the finished screen after a further 300 ms.
        AppRun.settle(100);
        assertEquals("验货完毕，结束跑腿！", ShadowToast.getTextOfLatestToast());
        AppRun.settle(300);
        assertTrue(track.isFinishing());
    }

    @Test
    public void liveOrderCallsTheKnightCancelsAndTellsOfTheKnightsCancel() {
        String cid = AppRun.login("13800000043");
        String id = PtOrderTest.placeOrder(cid, "1");
        DriverApp.acceptKnightOrder(id, "501");
        KnightOrderActivity live = Robolectric.buildActivity(KnightOrderActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        AppRun.settle(300);
        // The phone button asks for confirmation with the knight's number; its positive button
        // starts a dial intent rather than a call.
        live.findViewById(R.id.ddxq_phone).performClick();
        confirm("是否拨打：13700000501");
        Intent dial = AppRun.nextStarted();
        // Action and data are compared in one string, so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:13700000501", dial.getAction() + " " + dial.getData());
        // The customer's cancel needs its own confirmation and sets status 4, as on the waiting
        // screen.
        live.findViewById(R.id.ddxq_cancel).performClick();
        confirm("是否取消本次服务");
        AppRun.waitUntil(live::isFinishing);
        assertEquals("4", PtOrderTest.order(id).get("status"));

        String other = PtOrderTest.placeOrder(cid, "1");
        DriverApp.acceptKnightOrder(other, "502");
        live = Robolectric.buildActivity(KnightOrderActivity.class, new Intent().putExtra("order_id", other)).setup().get();
        AppRun.settle(300);
        // This time the knight cancels; the live screen tells the customer in a dialog and
        // finishes once that dialog is confirmed.
        DriverApp.cancelKnightOrder(other);
        AppRun.settle(300);
        confirm("对不起，您的订单已经被配送员取消");
        assertTrue(live.isFinishing());
    }

    @Test
    public void doneQueueOpensTheExtraPaymentOnce() {
        // A queue order ("3") pays 20 from the balance when it is placed.
        String id = PtOrderTest.placeOrder(AppRun.login("13800000046"), "3");
        DriverApp.acceptKnightOrder(id, "501");
        // The live screen is built only so that it follows the order; its reference is not kept.
        Robolectric.buildActivity(KnightOrderActivity.class, new Intent().putExtra("order_id", id)).setup();
        DriverApp.arriveKnightOrder(id);
        DriverApp.queueKnightOrder(id, 9000, true); // 50 in all, 20 prepaid
        AppRun.settle(300);
        // Further writes to the finished order trigger the screen's listener again, and the extra
        // payment must still start just once.
        new Wilddog(URLManager.Knights_Orders).child(id).child("real_time").setValue("9060"); // more updates
        new Wilddog(URLManager.Knights_Orders).child(id).child("pay_style").setValue("1");
        AppRun.settle(300);
        int payments = 0;
        // Drains every intent the app started and counts those for the payment screen; each one
        // must carry type 4, the queue settlement mode.
        for (Intent next; (next = AppRun.nextStarted()) != null; ) {
            if (next.getComponent().getClassName().equals(PayPTOrderActivity.class.getName())) {
                assertEquals("4", next.getStringExtra("type"));
                payments++;
            }
        }
        assertEquals(1, payments);
    }

    @Test
    public void waitingScreenSkipsOnlyTheKnightsWhoRefusedAndKeepsLookingAfterEachRefusal() {
        String id = PtOrderTest.placeOrder(AppRun.login("13800000044"), "1"); // offered to 501
        // Knight 50 gets a record in the knight node, so he can be offered the order.
        new Wilddog(URLManager.QueryKnight).child("50").setValue(Collections.singletonMap("name", "周立"));
        DriverApp.moveKnight("50", 22.5432, 114.0590); // online, the nearest; his id is part of 501's
        waitFor(id);
        // After 501's refusal and the countdown the order goes to 50. So 50 is not counted as a
        // refuser just because his id is a prefix of 501.
        DriverApp.rejectKnightOrder(id);
        AppRun.settle(36000);
        assertEquals("50", PtOrderTest.order(id).get("knight_id"));
        // When 50 refuses as well, both refusers are skipped and 502 gets the order.
        DriverApp.rejectKnightOrder(id);
        AppRun.settle(36000); // a new countdown for the knight it was offered to
        assertEquals("502", PtOrderTest.order(id).get("knight_id"));
    }

    @Test
    public void trackingScreenLeftWithBackNoLongerFollowsTheKnight() {
        String id = PtOrderTest.placeOrder(AppRun.login("13800000045"), "1");
        DriverApp.acceptKnightOrder(id, "501");
        // The tracking screen is built directly with the order id, not through the live screen.
        WaitingKnightdoActivity track = Robolectric.buildActivity(WaitingKnightdoActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        AppRun.settle(300);
        AMap map = ((MapView) track.findViewById(R.id.mapView)).getMap();
        // The back button finishes the tracking screen; the markers are read right after, before
        // the knight moves.
        track.findViewById(R.id.wkdo_back).performClick();
        assertTrue(track.isFinishing());
        List<String> shown = positions(map);
        DriverApp.moveKnight("501", 22.5401, 114.0702);
        AppRun.settle(300);
        // The list is unchanged after the move, which shows that the finished screen no longer
        // redraws the knight.
        assertEquals(shown, positions(map));
    }

    /**
     * Builds the waiting screen for the order and lets 300 ms pass, so its start-up work has run
     * before the caller acts.
     */
    private static WaitingKnightActivity waitFor(String orderId) {
        WaitingKnightActivity waiting = Robolectric.buildActivity(WaitingKnightActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        AppRun.settle(300);
        return waiting;
    }

    /** Checks the message of the dialog shown last and taps its first button. */
    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The settle lets the work started by the tap run before the caller checks its effects.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
    }

    /**
     * Reads every marker as "latitude,longitude" and sorts the strings in natural order, so the
     * result does not depend on marker order; for example "22.53198,..." sorts before
     * "22.544,...".
     */
    private static List<String> positions(AMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        out.sort(null);
        return out;
    }
}
