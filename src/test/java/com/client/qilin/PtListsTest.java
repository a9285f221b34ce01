/*
 * Robolectric tests of the three errand list screens: current orders, the order history and the
 * price table. Orders are placed straight with the server through PtOrderTest.placeOrder and moved
 * along through DriverApp. The screens are then started, and their rows are read with
 * PtOrderTest.row, which waits until the list's adapter has the row. Before each test, setUp
 * resets the app data and the screens' static fields.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.client.qilin.activity.DangqianPTOrdersActivity;
import com.client.qilin.activity.MyOrderPTActivity;
import com.client.qilin.activity.MyPricePTActivity;
import com.client.qilin.activity.WaitingKnightActivity;
import com.client.qilin.tool.URLManager;
import com.wilddog.client.Wilddog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.DriverApp;

/** 跑腿 lists: current orders, history, the price table. */
@RunWith(RobolectricTestRunner.class)
public class PtListsTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        PtOrderTest.resetStatics();
    }

    @Test
    public void currentOrdersListEveryKindAndOpenTheWaitingScreen() {
        String cid = AppRun.login("13800000031");
        // With no open order, the current-orders screen shows a toast and finishes itself.
        DangqianPTOrdersActivity empty = AppRun.start(DangqianPTOrdersActivity.class, new Intent());
        AppRun.waitUntil(empty::isFinishing);
        assertEquals("没有未执行的订单...", ShadowToast.getTextOfLatestToast());

        // One order of each kind (send, buy, queue); after fresh they get ids 30001 to 30003 in
        // that order.
        PtOrderTest.placeOrder(cid, "1");
        PtOrderTest.placeOrder(cid, "2");
        PtOrderTest.placeOrder(cid, "3");
        DangqianPTOrdersActivity current = AppRun.start(DangqianPTOrdersActivity.class, new Intent());
        // The newest order is listed first. The queue row's 40 is 20 + (120 − 60 min = 2 half
        // hours) × 10, and only its first four texts are compared.
        assertEquals("[订单编号:30003, 跑腿类型:代排队, 排队位置:深圳站挂号, 40元/2小时0分钟]",
                PtOrderTest.row(current, R.id.dqptdd_listview, 0).subList(0, 4).toString());
        // The buy row's 26 is 12 + 8 + 1, the send reckoning with a base of 12, plus the 5 of
        // goods that placeOrder gives buy orders.
        assertEquals("[订单编号:30002, 跑腿类型:帮我买, 市民中心, 深圳站, 26元/6.3公里/6公斤]",
                PtOrderTest.row(current, R.id.dqptdd_listview, 1).subList(0, 5).toString());
        assertEquals("[订单编号:30001, 跑腿类型:帮我送, 市民中心, 深圳站, 19元/6.3公里/6公斤]",
                PtOrderTest.row(current, R.id.dqptdd_listview, 2).subList(0, 5).toString());
        // Tapping a row opens the waiting screen for that row's order, here 30002.
        PtOrderTest.rowView(current, R.id.dqptdd_listview, 1).performClick();
        WaitingKnightActivity waiting = PtOrderTest.open(WaitingKnightActivity.class);
        assertEquals("30002", waiting.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void historyHandsTheDetailsTheOrderWithItsPriceDifference() {
        String cid = AppRun.login("13800000032");
        String id = PtOrderTest.placeOrder(cid, "2");
        DriverApp.acceptKnightOrder(id, "501");
        DriverApp.arriveKnightOrder(id);
        // The knight asks for 12 more. good_charge is then removed, so the history has to build
        // the details from a record that lacks it.
        DriverApp.askPriceDifference(id, 12);
        new Wilddog(URLManager.Knights_Orders).child(id).child("good_charge").removeValue(); // a record without it
        MyOrderPTActivity history = AppRun.start(MyOrderPTActivity.class, new Intent());
        assertEquals("[订单编号:30001, 配送员确认金额, 购：市民中心, 收：深圳站, 26元/6.3公里/6公斤]",
                PtOrderTest.row(history, R.id.ptdd_listview, 0).subList(0, 5).toString());
        // The tap goes to the row's content view, whose click listener starts the details screen.
        PtOrderTest.rowView(history, R.id.ptdd_listview, 0).findViewById(R.id.ptppll_content).performClick();
        Intent details = AppRun.nextStarted();
        // The details intent carries the order as JSON under ordermess, with the difference of 12
        // as a string.
        assertEquals("12", JSON.parseObject(details.getStringExtra("ordermess")).getString("price_difference"));
    }

    @Test
    public void priceTableShowsEachKindOfErrand() {
        // No login is needed; the rows hold the bases (10, 12, 20) that the order tests reckon
        // with.
        MyPricePTActivity prices = AppRun.start(MyPricePTActivity.class, new Intent());
        assertEquals("[00:00-24:00\n\n帮我送, 10元(3公里/5公斤起)，超过后，每1公里加收2元.每1公斤加收1元]",
                PtOrderTest.row(prices, R.id.ptjgb_listview, 0).toString());
        assertEquals("[00:00-24:00\n\n帮我买, 12元(3公里/5公斤起)，超过后，每1公里加收2元.每1公斤加收1元]",
                PtOrderTest.row(prices, R.id.ptjgb_listview, 1).toString());
        assertEquals("[00:00-24:00\n\n代排队, 20元，(60分钟)排队每30分钟收费10元]",
                PtOrderTest.row(prices, R.id.ptjgb_listview, 2).toString());
        // The back button finishes the screen.
        prices.findViewById(R.id.ptjgb_back).performClick();
        assertTrue(prices.isFinishing());
    }
}
