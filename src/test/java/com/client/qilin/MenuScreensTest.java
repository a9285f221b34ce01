/*
 * Exercises the screens reached from the drawer when logged in: the notice list and its details,
 * feedback, the about, agreement, order and price screens, and also AActivity and the two
 * placeholder fragments. setUp logs in a fresh number and keeps the returned customer id, which
 * the feedback test compares with what the stub server received. Navigation is checked through
 * AppRun.nextStarted, which hands back the Intent that a click asked to start. The readmessageId
 * preference holds the read notices as ids, each followed by a comma.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.client.qilin.activity.AActivity;
import com.client.qilin.activity.FeedBackActivity;
import com.client.qilin.activity.GuanyuwmActivity;
import com.client.qilin.activity.MessageDetailsActivity;
import com.client.qilin.activity.MyMessageActivity;
import com.client.qilin.activity.MyOrderActivity;
import com.client.qilin.activity.MyOrderDJActivity;
import com.client.qilin.activity.MyOrderPTActivity;
import com.client.qilin.activity.MyPriceActivity;
import com.client.qilin.activity.MyPriceDJActivity;
import com.client.qilin.activity.MyPricePTActivity;
import com.client.qilin.activity.XieyiActivity;
import com.client.qilin.activity.XieyiDJActivity;
import com.client.qilin.activity.XieyiPTActivity;
import com.client.qilin.activity.XieyiZCActivity;
import com.client.qilin.fragment.DaijiaFragmentNull;
import com.client.qilin.fragment.PaotuiFragmentNull;
import com.client.qilin.tool.Futile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * The customer id that AppRun.login returned; the feedback test expects it as the c_id the
     * server received.
     */
    private String customer;

    @Before
    public void setUp() {
        AppRun.fresh();
        customer = AppRun.login("13900000031");
    }

    /**
     * Returns the current title colour of one visible row; the tests expect #333333 for unread
     * notices and #999999 for read ones.
     */
    private static int titleColour(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.message_title)).getCurrentTextColor();
    }

    @Test
    public void noticesListedOneOpenedThenShownAsRead() {
        MyMessageActivity messages = AppRun.start(MyMessageActivity.class, AppRun.fromMenu(R.id.message_ico));
        ListView list = messages.findViewById(R.id.message_listview);
        // Waiting for three children means the rows are laid out, which getChildAt below needs.
        AppRun.waitUntil(() -> list.getChildCount() == 3);
        assertEquals(Color.parseColor("#333333"), titleColour(list, 0));
        list.getChildAt(0).findViewById(R.id.message_ll).performClick();

        // Opening the first notice marks it read: readmessageId becomes "3,", and the details
        // screen shows back, title, heading, time and body in that order, with its picture hidden.
        MessageDetailsActivity details = AppRun.start(MessageDetailsActivity.class, AppRun.nextStarted());
        assertEquals(List.of("返回", "消息详情", "代驾服务上线", "2017-12-01 10:00:00", "深圳市代驾服务已全面开通，欢迎使用。"),
                AppRun.texts(details.getWindow().getDecorView()));
        assertEquals(View.GONE, details.findViewById(R.id.messdet_picture).getVisibility());
        assertEquals("3,", AppRun.pref("readmessageId"));
        details.findViewById(R.id.messdet_back).performClick();
        assertTrue(details.isFinishing());

        // A newly started list reads readmessageId again, so the first row, notice 3, turns to the
        // read colour while the second row stays unread.
        ListView again = AppRun.start(MyMessageActivity.class, AppRun.fromMenu(R.id.message_ico)).findViewById(R.id.message_listview);
        AppRun.waitUntil(() -> again.getChildCount() == 3);
        assertEquals(Color.parseColor("#999999"), titleColour(again, 0));
        assertEquals(Color.parseColor("#333333"), titleColour(again, 1));
    }

    @Test
    public void aNoticeReadBeforeMarksNoOtherWhoseIdEndsTheSame() {
        // Three notices are listed and only "13," is stored as read; the badge still shows 3, so
        // the stored 13 does not mark notice 3 even though "13," ends in "3,".
        Futile.saveValue(RuntimeEnvironment.getApplication(), "notifications", "3,5,8");
        Futile.saveValue(RuntimeEnvironment.getApplication(), "readmessageId", "13,"); // no longer listed
        MyMessageActivity messages = AppRun.start(MyMessageActivity.class, AppRun.fromMenu(R.id.message_ico));
        assertEquals("3", ((TextView) AppRun.menu.findViewById(R.id.myown_messagenum)).getText().toString());
        ListView list = messages.findViewById(R.id.message_listview);
        AppRun.waitUntil(() -> list.getChildCount() == 3);
        assertEquals(Color.parseColor("#333333"), titleColour(list, 0)); // notice 3
        list.getChildAt(0).findViewById(R.id.message_ll).performClick();
        AppRun.start(MessageDetailsActivity.class, AppRun.nextStarted());
        // Opening notice 3 appends to the stored list rather than replacing it, giving "13,3,".
        assertEquals("13,3,", AppRun.pref("readmessageId"));
    }

    @Test
    public void feedbackReachesTheServerAndEmptyFeedbackIsRefused() {
        FeedBackActivity feedback = AppRun.start(FeedBackActivity.class, AppRun.fromMenu(R.id.myown_tsjyll));
        TextView text = feedback.findViewById(R.id.edit_feedBack);
        // Text made only of spaces counts as empty, and a dialog refuses it.
        text.setText("   ");
        feedback.findViewById(R.id.btn_Submit).performClick();
        assertEquals("内容不能为空!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        text.setText("司机服务很好");
        feedback.findViewById(R.id.btn_Submit).performClick();
        AppRun.waitUntil(() -> "反馈已提交,谢谢！".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Pressing the positive button of the thanks dialog is what finishes the screen; settle
        // gives that time to run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        assertTrue(feedback.isFinishing());
        // The first feedback the server holds is the real text, so the blank submit never reached
        // it.
        Map<String, String> got = StubServer.feedback().get(0);
        assertEquals(customer, got.get("c_id"));
        assertEquals("司机服务很好", got.get("content"));
    }

    @Test
    public void aboutAgreementsOrdersAndPriceMenusOpenTheirScreens() {
        GuanyuwmActivity about = AppRun.start(GuanyuwmActivity.class, AppRun.fromMenu(R.id.myown_gywmll));
        assertEquals("为了您和您的家人的幸福，请不要酒后驾车！",
                ((TextView) about.findViewById(R.id.gywm_contenttip)).getText().toString());

        XieyiActivity agreements = AppRun.start(XieyiActivity.class, AppRun.fromMenu(R.id.myown_xieyill));
        // The agreements and orders screens hide their zc row and keep the other two rows, which
        // open their own screens.
        assertEquals(View.GONE, agreements.findViewById(R.id.wdxy_zcddll).getVisibility());
        assertOpens(agreements, R.id.wdxy_djddll, XieyiDJActivity.class);
        assertOpens(agreements, R.id.wdxy_ptddll, XieyiPTActivity.class);

        MyOrderActivity orders = AppRun.start(MyOrderActivity.class, AppRun.fromMenu(R.id.myown_wdddll));
        assertEquals(View.GONE, orders.findViewById(R.id.wddd_zcddll).getVisibility());
        assertOpens(orders, R.id.wddd_djddll, MyOrderDJActivity.class);
        assertOpens(orders, R.id.wddd_ptddll, MyOrderPTActivity.class);

        MyPriceActivity prices = AppRun.start(MyPriceActivity.class, AppRun.fromMenu(R.id.myown_jiagebiaoll));
        // The price screen shows exactly back, title and the two table rows, in that order.
        assertEquals(List.of("返回", "价格表", "代驾价格表", "跑腿价格表"), AppRun.texts(prices.getWindow().getDecorView()));
        assertOpens(prices, R.id.jgb_djjgbll, MyPriceDJActivity.class);
        assertOpens(prices, R.id.jgb_ptjgbll, MyPricePTActivity.class);

        // All four screens are closed at the end, each by its own back view, chosen by comparing
        // the activity's identity.
        for (Activity a : new Activity[]{about, agreements, orders, prices}) {
            a.findViewById(a == about ? R.id.gywm_back : a == agreements ? R.id.wdxy_back
                    : a == orders ? R.id.wddd_back : R.id.jgb_back).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void agreementsShowTheirTextsAndGoBack() {
        // XieyiZCActivity is started directly, since the agreements screen hides its row.
        for (Class<? extends Activity> screen : List.of(XieyiDJActivity.class, XieyiPTActivity.class, XieyiZCActivity.class)) {
            Activity agreement = AppRun.start(screen, new Intent());
            assertTrue(((TextView) agreement.findViewById(R.id.wtxy_tv)).getText().toString().contains("1、本协议适用于"));
            agreement.findViewById(R.id.wtxy_back).performClick();
            assertTrue(agreement.isFinishing());
        }
    }

    /**
     * Clicks one row, then checks that the next Intent the app asked to start names the given
     * class.
     */
    private static void assertOpens(Activity from, int row, Class<?> screen) {
        from.findViewById(row).performClick();
        assertEquals(screen.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aActivityAndTheNullFragmentsAsTheyStand() {
        AActivity a = AppRun.start(AActivity.class, new Intent());
        // AActivity starts with an empty list, and its back view finishes it.
        assertEquals(0, ((ListView) a.findViewById(R.id.a_list)).getCount());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());

        // A plain FragmentActivity hosts the fragments, so they can be added to
        // android.R.id.content without MainActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment f : new Fragment[]{new DaijiaFragmentNull(), new PaotuiFragmentNull()}) {
            // Each fragment is added, detached, attached again and removed within one pass, so the
            // next pass starts with an empty container.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            View shown = f.getView();
            host.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            assertSame(shown, f.getView()); // its cached view, taken off and put back
            host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        assertEquals("该城市尚未开通代驾业务，敬请期待......", text(host, new DaijiaFragmentNull()));
        assertEquals("该城市尚未开通跑腿业务，敬请期待......", text(host, new PaotuiFragmentNull()));
    }

    private static String text(FragmentActivity host, Fragment f) {
        // replace puts f in the place of whatever the container holds, and commitNow creates its
        // view before the hint text is read.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        return ((TextView) f.getView().findViewById(R.id.null_hinttv)).getText().toString();
    }
}
