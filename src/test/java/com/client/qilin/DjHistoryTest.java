/*
 * Drives the customer's DJ order history, the rating screens and the DJ price table against the
 * stub server. The first test builds a paid order through the driver-side helper, then checks the
 * history list and rates the order on the rating screen. It then refreshes the list and checks the
 * rated-order screen. The other two tests read the price list and explanation for the default
 * location, and the notice shown when a set location fix has no prices. Each test starts from
 * AppRun.fresh(), and tearDown removes the one system property a test sets.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.client.qilin.activity.MyOrderDJActivity;
import com.client.qilin.activity.MyOrderWpjActivity;
import com.client.qilin.activity.MyOrderYpjActivity;
import com.client.qilin.activity.MyPriceDJActivity;
import com.client.qilin.tool.URLManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.DriverApp;

/** DJ order history with rating and the DJ price table. */
@RunWith(RobolectricTestRunner.class)
public class DjHistoryTest {

    @Before
    public void setUp() {
        // Each test starts from a reset app, so orders and toasts from other tests do not show up
        // in the lists checked here.
        AppRun.fresh();
    }

    @After
    public void tearDown() {
        // cityWithoutPricesSaysSo sets this property; clearing it keeps that location fix out of
        // later tests that run in the same JVM.
        System.clearProperty("location.fix");
    }

    @Test
    public void finishedOrderIsRatedFromTheHistoryAndItsRatingShown() {
        String cid = AppRun.login("13800000003");
        // The order is posted straight to the one-click URL instead of through the map screen, and
        // optString yields an empty string if the response has no order_id.
        String id = AppRun.post(URLManager.getOrder_oneclick2(), "c_id", cid, "driver_id", "301", "amount", "1",
                "address", "市民中心", "end_address", "深圳北站", "latitude", "22.543099", "longitude", "114.057868")
                .optString("order_id");
        // The driver steps run in trip order. The 9 passed to finishDjOrder is the mileage the
        // rating screen later shows as 9Km.
        DriverApp.acceptDjOrder(id, "301");
        DriverApp.arriveDjOrder(id);
        DriverApp.startDjOrder(id, 0);
        DriverApp.finishDjOrder(id, 9);
        DriverApp.settleDjOrder(id, false); // paid in cash

        MyOrderDJActivity history = AppRun.start(MyOrderDJActivity.class, new Intent());
        ListView list = history.findViewById(R.id.djdd_listview);
        // The history is filled asynchronously, so the test polls for the one row; populateItems
        // then creates the row views so getChildAt(0) is not null.
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("张建国", DaijiaJobsTest.text(list.getChildAt(0), R.id.djdditem_drivername));
        assertEquals("未评价", DaijiaJobsTest.text(list.getChildAt(0), R.id.djdditem_comments));
        assertEquals("支付完成", DaijiaJobsTest.text(list.getChildAt(0), R.id.djdditem_stuatus));
        // Robolectric only records the intent a click starts, so the test takes it with
        // nextStarted and launches the rating screen itself.
        list.getChildAt(0).findViewById(R.id.djppll_content).performClick();

        MyOrderWpjActivity rate = AppRun.start(MyOrderWpjActivity.class, AppRun.nextStarted());
        assertEquals("订单号：" + id, DaijiaJobsTest.text(rate, R.id.pldd_orderid));
        assertEquals("深圳北站", DaijiaJobsTest.text(rate, R.id.pldd_end_address));
        assertEquals("行驶里程：9Km", DaijiaJobsTest.text(rate, R.id.pldd_dances));
        // Submitting is tried three times: with no stars, then with stars but no text, and finally
        // after a canned comment is picked in the dialog. Only the last attempt goes through.
        rate.findViewById(R.id.pldd_submit).performClick();
        assertEquals("您还没有打分呦 ! ", ShadowToast.getTextOfLatestToast());
        tap(rate.findViewById(R.id.pldd_rating), 0.75f); // the fourth star
        rate.findViewById(R.id.pldd_submit).performClick();
        assertEquals("您还没填写评价内容 ! ", ShadowToast.getTextOfLatestToast());
        rate.findViewById(R.id.pldd_pl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pj_fcmy).performClick();
        rate.findViewById(R.id.pldd_submit).performClick();
        // The submit response arrives asynchronously, so the success toast is read only once the
        // rating screen is finishing.
        AppRun.waitUntil(rate::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The refresh reloads the list from the server, and the row must be populated again before
        // its views are read.
        history.findViewById(R.id.djdd_refresh).performClick();
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("评价：非常满意", DaijiaJobsTest.text(list.getChildAt(0), R.id.djdditem_comments));
        list.getChildAt(0).findViewById(R.id.djppll_content).performClick();
        Intent seen = AppRun.nextStarted();
        // Once the order is rated, the same row click opens MyOrderYpjActivity rather than the
        // rating screen.
        assertEquals(MyOrderYpjActivity.class.getName(), seen.getComponent().getClassName());
        MyOrderYpjActivity rated = AppRun.start(MyOrderYpjActivity.class, seen);
        assertEquals("非常满意", DaijiaJobsTest.text(rated, R.id.ypldd_comment));
        // The star image's drawable resource id must be xing4, matching the four stars given
        // above.
        assertEquals(R.mipmap.xing4, shadowOf(((ImageView) rated.findViewById(R.id.ypldd_xing_img2))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void priceTableOfTheCityAndItsWaitingRule() {
        MyPriceDJActivity prices = AppRun.start(MyPriceDJActivity.class, new Intent());
        ListView list = prices.findViewById(R.id.djjgb_listview);
        // No location fix is set here, so the test expects the two price rows for the default
        // city.
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("06:00-22:00", DaijiaJobsTest.text(list.getChildAt(0), R.id.pracedjitem_time));
        // Only the start of the text is compared, because the price text goes on after this part.
        assertTrue(DaijiaJobsTest.text(list.getChildAt(0), R.id.pracedjitem_prace).startsWith("39，超过后，每5公里20元。"));
        assertEquals("\t\t\t司机到达后，可以免费等待30分钟。超过后，每30分钟收取20元。\n",
                DaijiaJobsTest.text(prices, R.id.djjgb_explain));
    }

    @Test
    public void cityWithoutPricesSaysSo() {
        System.setProperty("location.fix", "23.1291,113.2644,广州市,广州塔");
        AppRun.start(MyPriceDJActivity.class, new Intent());
        // The price request completes asynchronously, so the test polls until the no-prices toast
        // is the latest one.
        AppRun.waitUntil(() -> "该城市还没有价格信息...".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger's tap on the view at this fraction of its width. */
    private static void tap(View view, float fraction) {
        // The tap goes at the vertical middle, and across by the given fraction of the view's
        // width; for example, 0.75 of a 200 px wide view puts it at x = 150.
        float x = view.getWidth() * fraction, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, give the view's own touch handling a
        // complete tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
