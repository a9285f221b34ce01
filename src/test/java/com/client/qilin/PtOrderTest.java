/*
 * Robolectric tests of the errand order, from the errand tab to the history. The send, buy and
 * queue forms price and check what is typed. PayPTOrderActivity pays from the balance, with a
 * coupon or online, and the live screen follows the knight's steps played through DriverApp. Tests
 * move from screen to screen by draining AppRun's started intents in open and building the
 * matching activity. They read the results from toasts, views, StubServer's balances and charges,
 * and the order node under URLManager.Knights_Orders. The static helpers at the end serve
 * PtKnightTest and PtListsTest as well.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.client.qilin.activity.DangqianPTOrdersActivity;
import com.client.qilin.activity.KnightOrderActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.MyOrderPTActivity;
import com.client.qilin.activity.PTBWBActivity;
import com.client.qilin.activity.PTBWMActivity;
import com.client.qilin.activity.PTDPDActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.MyApplication;
import com.client.qilin.activity.MyOrderPTMessActivity;
import com.client.qilin.activity.PTBWSActivity;
import com.client.qilin.activity.PayPTOrderActivity;
import com.client.qilin.activity.WaitingKnightActivity;
import com.client.qilin.fragment.PaotuiFragment;
import com.client.qilin.geomap.SearchLocationActivity;
import com.client.qilin.tool.URLManager;
import com.wilddog.client.Wilddog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.DriverApp;
import stub.server.StubServer;

/** 跑腿: the send order from the errand tab to the history, and the payment screen's modes. */
@RunWith(RobolectricTestRunner.class)
public class PtOrderTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        resetStatics();
    }

    @Test
    public void sendOrderIsPricedPlacedFollowedPaidAndFinished() {
        String cid = AppRun.login("13800000011");
        // The errand tab looks up the nearby knights that the forms offer orders to; without it no
        // knight is found, as the last test shows.
        PaotuiFragment tab = paotuiTab(AppRun.start(MainActivity.class, new Intent()));
        tab.getView().findViewById(R.id.pt_bws).performClick();
        PTBWSActivity form = open(PTBWSActivity.class);
        // The price table comes from the server asynchronously, and the form shows its pricing and
        // base total only once the table is in.
        waitForText(form, R.id.bws_price); // the price table
        // The sender address is filled in from the location fix.
        assertEquals("市民中心", text(form, R.id.bws_goodfrom));
        assertEquals("￥10", text(form, R.id.bws_zj)); // the send row's base price
        pickPlace(form, R.id.bws_goodto, "深圳站");
        // Picking the destination runs the route search, which sets the 6.3 km used in the price.
        assertEquals("6.3公里", text(form, R.id.bws_distance));
        assertEquals("￥18.0", text(form, R.id.bws_zj)); // 10 + (6.3 - 3 km, 4 started km) x 2
        fill(form, R.id.bws_weight, "6", R.id.bws_goodname, "文件", R.id.bws_sendname, "张三",
                R.id.bws_sendphone, "13800000011", R.id.bws_name, "李四", R.id.bws_phone, "13800000022");
        assertEquals("￥19.0", text(form, R.id.bws_zj)); // + 1 kg over 5 x 1
        form.findViewById(R.id.bws_xiadan).performClick();
        // A send order is placed straight from the form, unpaid; the form finishes once the server
        // has answered.
        AppRun.waitUntil(form::isFinishing);
        assertEquals("订单已下发 , 请耐心等待", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = order("30001");
        assertEquals("501", order.get("knight_id")); // the nearest knight of the tab
        // The subtotal is stored as a whole number, 19, not 19.0 as the form shows it.
        assertEquals("19", order.get("subtotal"));

        WaitingKnightActivity waiting = open(WaitingKnightActivity.class);
        // The waiting screen shows its search animation while the order is being offered.
        AppRun.settle(500);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.wk_animation_range).getVisibility());
        DriverApp.acceptKnightOrder("30001", "501");
        AppRun.settle(300);
        assertTrue(waiting.isFinishing());
        // Acceptance closes the waiting screen and opens the live screen, which names the knight
        // and selects its accepted step.
        KnightOrderActivity live = open(KnightOrderActivity.class);
        AppRun.settle(300);
        assertEquals("陈晓东", text(live, R.id.ddxq_name));
        assertEquals("陈晓东已接单,等待上门取件", text(live, R.id.ddxq_jdmsg));
        assertTrue(live.findViewById(R.id.ddxq_jdrb).isSelected());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready

        DriverApp.arriveKnightOrder("30001"); // at the sender: the knight confirms the amount
        AppRun.settle(300);
        // Arrival opens the payment screen in mode 1, the send order's payment. Its button stays
        // disabled until the pickup confirms the amount.
        PayPTOrderActivity pay = open(PayPTOrderActivity.class);
        assertEquals("1", pay.getIntent().getStringExtra("type"));
        AppRun.settle(300);
        assertEquals("等待配送员确认金额", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.findViewById(R.id.payord_gotopay).isEnabled());
        DriverApp.pickupKnightOrder("30001");
        AppRun.settle(300);
        assertTrue(pay.findViewById(R.id.payord_gotopay).isEnabled());
        assertEquals("订单总价：19元", text(pay, R.id.payord_subtotal));
        assertEquals("应付金额：0元", text(pay, R.id.payord_topay)); // the balance (50) covers it
        pay.findViewById(R.id.payord_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        // 50 − 19 leaves 31.00, reported with two decimals.
        assertEquals("31.00", StubServer.credit(cid));
        // After the payment, the live screen moves on to delivery and selects its delivery step.
        assertEquals("陈晓东已完成取件,正在配送中", text(live, R.id.ddxq_jdmsg));
        assertTrue(live.findViewById(R.id.ddxq_psrb).isSelected());

        // The order stays among the current orders until it is finished.
        DangqianPTOrdersActivity current = AppRun.start(DangqianPTOrdersActivity.class, new Intent());
        assertEquals("[订单编号:30001, 跑腿类型:帮我送, 市民中心, 深圳站, 19元/6.3公里/6公斤]",
                row(current, R.id.dqptdd_listview, 0).subList(0, 5).toString());

        DriverApp.finishKnightOrder("30001");
        AppRun.settle(300);
        // Finishing selects the last step and swaps the message layout for the summary, which
        // states online payment.
        assertTrue(live.findViewById(R.id.ddxq_overrb).isSelected());
        assertEquals(View.VISIBLE, live.findViewById(R.id.ddxq_msgll2).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ddxq_msgll).getVisibility());
        assertEquals("支付方式:在线支付", text(live, R.id.ddxq_orderpayfor));
        // Each status was spoken once, in the order the knight's steps came.
        assertEquals("[陈晓东已接单,等待上门取件, 配送员已抵达,请选择支付方式, 陈晓东已完成取件,正在配送中, 验货完毕，欢迎下次使用]",
                shadowOf(tts).getSpokenTextList().toString());

        MyOrderPTActivity history = AppRun.start(MyOrderPTActivity.class, new Intent());
        // The history lists the order as done, with its addresses prefixed; the row's content view
        // opens the details.
        assertEquals("[订单编号:30001, 已完成, 寄：市民中心, 收：深圳站, 19元/6.3公里/6公斤]",
                row(history, R.id.ptdd_listview, 0).subList(0, 5).toString());
        rowView(history, R.id.ptdd_listview, 0).findViewById(R.id.ptppll_content).performClick();
        MyOrderPTMessActivity details = open(MyOrderPTMessActivity.class);
        // texts joins the detail fields with spaces, so the whole record is checked in one string.
        assertEquals("订单号：30001 已完成 市民中心 深圳站 19 6.3 6 文件 在线支付", texts(details, R.id.ptddxx_orderid,
                R.id.ptddxx_status, R.id.ptddxx_sender_adrress, R.id.ptddxx_receiver_address, R.id.ptddxx_prace,
                R.id.ptddxx_distance, R.id.ptddxx_weight, R.id.ptddxx_goodname, R.id.ptddxx_pay));
    }

    @Test
    public void buyOrderIsPaidFromTheBalanceThenItsPriceDifference() {
        String cid = AppRun.login("13800000012");
        PaotuiFragment tab = paotuiTab(AppRun.start(MainActivity.class, new Intent()));
        tab.getView().findViewById(R.id.pt_bwm).performClick();
        PTBWMActivity form = open(PTBWMActivity.class);
        // The same wait for the price table comes before anything is picked.
        waitForText(form, R.id.bwm_price);
        pickPlace(form, R.id.bwm_goodto, "深圳站");
        fill(form, R.id.bwm_goodname, "咖啡", R.id.bwm_name, "李四", R.id.bwm_phone, "13800000022",
                R.id.bwm_jiage, "10", R.id.bwm_weight, "2");
        assertEquals("￥10 ￥20.0 ￥30.0", texts(form, R.id.bwm_dj, R.id.bwm_psf, R.id.bwm_zj)); // goods, 12 + 8 + 0, total
        // A buy order goes to the payment screen before it is placed, unlike a send order.
        form.findViewById(R.id.paotui_xiadan).performClick();
        PayPTOrderActivity pay = open(PayPTOrderActivity.class);
        // A deposit of 10 for the goods plus 20 for delivery makes 30; the balance covers it, so
        // nothing is due online.
        assertEquals("定金：10元 配送费：20元 订单总价：30元 应付金额：0元", texts(pay, R.id.payord_front_money,
                R.id.payord_knight_charge, R.id.payord_subtotal, R.id.payord_topay));
        pay.findViewById(R.id.payord_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        // Paying from the balance places the order, and 50 − 30 leaves 20.
        assertEquals("订单已下发 , 请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", StubServer.credit(cid));
        assertEquals("501 2 30", order("30001").get("knight_id") + " " + order("30001").get("knight_type")
                + " " + order("30001").get("subtotal"));

        open(WaitingKnightActivity.class);
        AppRun.settle(300);
        DriverApp.acceptKnightOrder("30001", "501");
        AppRun.settle(300);
        KnightOrderActivity live = open(KnightOrderActivity.class);
        AppRun.settle(300);
        // A buy order's live message says the knight is on his way to buy.
        assertEquals("陈晓东正在前往目的地,等待购买", text(live, R.id.ddxq_jdmsg));
        DriverApp.arriveKnightOrder("30001");
        DriverApp.askPriceDifference("30001", 12); // the goods cost 12 more
        AppRun.settle(300);
        pay = open(PayPTOrderActivity.class);
        // Mode 3 is the price-difference payment.
        assertEquals("3", pay.getIntent().getStringExtra("type"));
        AppRun.settle(300);
        assertEquals("差价：12元", text(pay, R.id.payord_front_money));
        pay.findViewById(R.id.ll_select_coupon).performClick();
        // Coupons are refused for a price difference.
        assertEquals("补差价无法使用优惠券", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.payord_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        // 20 − 12 leaves 8. The difference is marked paid (1) and added to the subtotal: 30 + 12 =
        // 42.
        assertEquals("8.00", StubServer.credit(cid));
        assertEquals("1 42", order("30001").get("price_difference_status") + " " + order("30001").get("subtotal"));
    }

    @Test
    public void queueOrderPaidOnlineStaysUnpaidFromTheBalanceItIsPlacedAndTheQueueSettled() {
        String cid = AppRun.login("13800000013");
        PaotuiFragment tab = paotuiTab(AppRun.start(MainActivity.class, new Intent()));
        tab.getView().findViewById(R.id.pt_dpd).performClick();
        PTDPDActivity form = open(PTDPDActivity.class);
        waitForText(form, R.id.dpd_price);
        // Once the table is in, the queue form shows its pricing rule and the base of ￥20.
        assertEquals("起步价格20元(60分钟)\n排队每30分钟收费10元 ￥20", texts(form, R.id.dpd_price, R.id.dpd_zj));
        pickPlace(form, R.id.dpd_goodfrom, "深圳站");
        fill(form, R.id.dpd_goodname, "挂号", R.id.dpd_name, "李四", R.id.dpd_phone, "13800000022", R.id.dpd_time, "120");
        assertEquals("40.0元", text(form, R.id.dpd_jiage)); // 20 + (120 - 60 min, 2 started half hours) x 10
        form.findViewById(R.id.paotui_xiadan).performClick();
        PayPTOrderActivity pay = open(PayPTOrderActivity.class);
        // The 120 typed minutes reach the payment screen as 7200 seconds in the message map.
        assertEquals("7200", ((Map<?, ?>) pay.getIntent().getSerializableExtra("message")).get("list_time")); // seconds
        // Of the total of 40, the screen shows 20 as deposit and 20 as queue fee; 20 is due up
        // front.
        assertEquals("定金：20元 排队费：20元 订单总价：40元", texts(pay, R.id.payord_front_money,
                R.id.payord_knight_charge, R.id.payord_subtotal));
        pay.findViewById(R.id.payord_yue).performClick(); // no balance: WeChat
        assertEquals("应付金额：20元", text(pay, R.id.payord_topay));
        assertTrue(pay.findViewById(R.id.payord_payofwx).isSelected());
        pay.findViewById(R.id.payord_gotopay).performClick();
        AppRun.waitUntil(() -> "支付失败！(没有支付渠道)".equals(ShadowToast.getTextOfLatestToast())); // Ping++ stand-in
        // A failed online payment leaves the screen open, records one charge and places no order.
        assertFalse(pay.isFinishing());
        assertEquals(1, StubServer.charges().size());
        assertNull(Wilddog.peek(URLManager.Knights_Orders + "30001"));
        // Switching back to the balance pays the 20 and places the order: 50 − 20 leaves 30.
        pay.findViewById(R.id.payord_yue).performClick();
        pay.findViewById(R.id.payord_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        assertEquals("30.00", StubServer.credit(cid));
        assertEquals("7200 40", order("30001").get("list_time") + " " + order("30001").get("subtotal"));

        DriverApp.acceptKnightOrder("30001", "501");
        KnightOrderActivity live = Robolectric.buildActivity(KnightOrderActivity.class,
                new Intent().putExtra("order_id", "30001")).setup().get();
        DriverApp.arriveKnightOrder("30001");
        // An unfinished queue report of 5400 s only updates the shown duration to 1 h 30 min.
        DriverApp.queueKnightOrder("30001", 5400, false);
        AppRun.settle(300);
        assertEquals("排队时长:1小时30分钟", text(live, R.id.ddxq_yjsj).split("\n")[0]);
        DriverApp.queueKnightOrder("30001", 9000, true); // done after 2.5 hours: 50 in all
        AppRun.settle(300);
        // Mode 4 settles the queue: 20 + (150 − 60 min = 3 half hours) × 10 = 50, less the 20
        // already paid, leaves 30.
        pay = open(PayPTOrderActivity.class);
        assertEquals("4", pay.getIntent().getStringExtra("type"));
        AppRun.settle(300);
        assertEquals("差价：30元", text(pay, R.id.payord_front_money));
        pay.findViewById(R.id.payord_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        // 30 − 30 leaves the balance at zero, and the order's status becomes 8.
        assertEquals("0.00", StubServer.credit(cid));
        assertEquals("8", order("30001").get("status"));
    }

    @Test
    public void queueSettlementIsChargedOnlineWhenTheBalanceFallsShortOrIsNotUsed() {
        String cid = AppRun.login("13800000016");
        String id = placeOrder(cid, "3"); // 20 prepaid (the screens still know the balance of 50)
        DriverApp.acceptKnightOrder(id, "501");
        DriverApp.arriveKnightOrder(id);
        DriverApp.queueKnightOrder(id, 18000, true); // done after 5 hours: 100 in all
        // The payment screen is built directly in mode 4 for the finished queue.
        PayPTOrderActivity pay = Robolectric.buildActivity(PayPTOrderActivity.class, new Intent()
                .putExtra("type", "4").putExtra("order_id", id).putExtra("knight_id", "501")).setup().get();
        AppRun.settle(300);
        // 100 less the 20 paid is 80; against the balance of 50 that the screen knows, 30 is due.
        assertEquals("差价：80元 应付金额：30元", texts(pay, R.id.payord_front_money, R.id.payord_topay));
        pay.findViewById(R.id.payord_gotopay).performClick();
        // With the balance selected, the shortfall is refused with a toast.
        assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.payord_payofwx).performClick(); // the rest online
        pay.findViewById(R.id.payord_gotopay).performClick();
        // The online charge for the rest fails for lack of a payment channel.
        AppRun.waitUntil(() -> "支付失败！(没有支付渠道)".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.payord_yue).performClick(); // all of it online
        assertEquals("应付金额：80元", text(pay, R.id.payord_topay));
        pay.findViewById(R.id.payord_gotopay).performClick();
        // The full 80 is now charged online. A second charge is recorded, and after its answer the
        // screen stays open and the balance is untouched.
        AppRun.waitUntil(() -> StubServer.charges().size() == 2);
        AppRun.settle(300); // its answer comes in
        assertFalse(pay.isFinishing());
        assertEquals("30.00", StubServer.credit(cid));
    }

    @Test
    public void formsOrderNothingWithoutAPriceTableAndCountWhatWasTypedBeforeIt() {
        AppRun.login("13800000017");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AMapLocation fix = app.getApplocation();
        // Without a location fix no price table is asked for, so each of the three forms refuses
        // to order even with its fields filled.
        app.setApplocation(null); // no fix: no price table is asked for
        PTBWMActivity buy = AppRun.start(PTBWMActivity.class, new Intent());
        fill(buy, R.id.bwm_goodfrom, "市民中心", R.id.bwm_goodto, "深圳站", R.id.bwm_goodname, "咖啡",
                R.id.bwm_name, "李四", R.id.bwm_phone, "2", R.id.bwm_weight, "1");
        buy.findViewById(R.id.paotui_xiadan).performClick();
        assertEquals("该城市还没有价格信息...", ShadowToast.getTextOfLatestToast());
        PTBWSActivity send = AppRun.start(PTBWSActivity.class, new Intent());
        fill(send, R.id.bws_goodfrom, "市民中心", R.id.bws_goodto, "深圳站", R.id.bws_goodname, "文件", R.id.bws_sendname,
                "张三", R.id.bws_sendphone, "1", R.id.bws_name, "李四", R.id.bws_phone, "2", R.id.bws_weight, "1");
        send.findViewById(R.id.bws_xiadan).performClick();
        assertEquals("该城市还没有价格信息...", ShadowToast.getTextOfLatestToast());
        PTDPDActivity queue = AppRun.start(PTDPDActivity.class, new Intent());
        fill(queue, R.id.dpd_goodfrom, "深圳站", R.id.dpd_goodname, "挂号", R.id.dpd_name, "李四",
                R.id.dpd_phone, "2", R.id.dpd_time, "120");
        queue.findViewById(R.id.paotui_xiadan).performClick();
        assertEquals("该城市还没有价格信息...", ShadowToast.getTextOfLatestToast());

        // With the fix restored, a queue time typed before the table arrives is still priced once
        // it does: 20 + 2 × 10 = 40.
        app.setApplocation(fix);
        queue = AppRun.start(PTDPDActivity.class, new Intent());
        fill(queue, R.id.dpd_time, "120"); // before the price table comes in
        waitForText(queue, R.id.dpd_price);
        assertEquals("40.0元", text(queue, R.id.dpd_jiage));
    }

    @Test
    public void sendOrderBalancePaymentUsesTheChosenCoupon() {
        String cid = AppRun.login("13800000014");
        String id = placeOrder(cid, "1"); // 19 yuan, paid once the amount is confirmed
        DriverApp.acceptKnightOrder(id, "501");
        DriverApp.arriveKnightOrder(id);
        DriverApp.pickupKnightOrder(id);
        // A mode 1 payment is built directly for the send order whose amount the pickup confirmed.
        PayPTOrderActivity pay = Robolectric.buildActivity(PayPTOrderActivity.class, new Intent()
                .putExtra("type", "1").putExtra("order_id", id).putExtra("knight_id", "501")).setup().get();
        AppRun.settle(300);
        // pickCoupon opens the coupon list for errand coupons and picks one worth 5.
        assertEquals("跑腿", AppRun.pickCoupon(pay, R.id.ll_select_coupon).getStringExtra("couponType"));
        assertEquals("优惠券:5 —5元", texts(pay, R.id.tv_select_coupon, R.id.tv_coupon_money));
        pay.findViewById(R.id.payord_gotopay).performClick();
        AppRun.waitUntil(pay::isFinishing);
        assertEquals("36.00", StubServer.credit(cid)); // 50 - (19 - 5)
        // The coupon's value is written to the order, and afterwards the customer has no errand
        // vouchers left.
        assertEquals("5", order(id).get("voucher_credit"));
        assertEquals("[]", AppRun.post(URLManager.getTypeVouchers(), "c_id", cid, "business_type", "跑腿")
                .optJSONArray("vouchers").toString()); // the voucher is used up
    }

    @Test
    public void formsNameTheMissingFieldAndPayRefusesWhatItCannotDo() {
        AppRun.login("13800000015");
        // Each step fills one field and taps order, expecting the message of the next check that
        // fails. Weight 0 is still refused, and with weight 1 every check passes but no knight is
        // near.
        Object[][] send = {{null, null, "物品名称不能为空"}, {R.id.bws_goodname, "文件", "请输入寄件地址"},
                {R.id.bws_goodfrom, "市民中心", "请输入收件地址"}, {R.id.bws_goodto, "深圳站", "寄件人姓名不能为空"},
                {R.id.bws_sendname, "张三", "寄件人电话不能为空"}, {R.id.bws_sendphone, "1", "收件人姓名不能为空"},
                {R.id.bws_name, "李四", "收件人电话不能为空"}, {R.id.bws_phone, "2", "物品重量必须为大于0的整数"},
                {R.id.bws_weight, "0", "物品重量必须为大于0的整数"}, {R.id.bws_weight, "1", "附近没有配送员"}};
        checkMessages(PTBWSActivity.class, R.id.bws_goodfrom, R.id.bws_xiadan, send);
        Object[][] buy = {{null, null, "物品名称不能为空"}, {R.id.bwm_goodname, "咖啡", "请输入购买地址"},
                {R.id.bwm_goodfrom, "市民中心", "请输入收货地址"}, {R.id.bwm_goodto, "深圳站", "寄件人姓名不能为空"},
                {R.id.bwm_name, "李四", "收件人电话不能为空"}, {R.id.bwm_phone, "2", "物品重量必须为大于0的整数"}};
        checkMessages(PTBWMActivity.class, R.id.bwm_goodfrom, R.id.paotui_xiadan, buy);
        Object[][] queue = {{null, null, "请输入要排队的内容"}, {R.id.dpd_goodname, "挂号", "请输入排队地址"},
                {R.id.dpd_goodfrom, "深圳站", "联系人姓名不能为空"}, {R.id.dpd_name, "李四", "收件人电话不能为空"},
                {R.id.dpd_phone, "2", "请输入排队时间"}};
        checkMessages(PTDPDActivity.class, R.id.dpd_goodfrom, R.id.paotui_xiadan, queue);

        // The buy form with a price table: the unknown-price button advances 30 for the goods.
        PTBWMActivity form = AppRun.start(PTBWMActivity.class, new Intent());
        waitForText(form, R.id.bwm_price);
        form.findViewById(R.id.bwm_unknowjiage).performClick(); // price not known: 30 is advanced
        assertEquals("30", text(form, R.id.bwm_jiage));
        fill(form, R.id.bwm_goodto, "深圳站", R.id.bwm_goodname, "咖啡", R.id.bwm_name, "李四", R.id.bwm_phone, "2",
                R.id.bwm_weight, "40");
        form.findViewById(R.id.paotui_xiadan).performClick();
        PayPTOrderActivity pay = open(PayPTOrderActivity.class); // 30 + 12 + 35 kg over x 1 = 77 > 50
        // Of the 77, 27 remains after the balance of 50.
        assertEquals("应付金额：27元", text(pay, R.id.payord_topay));
        pay.findViewById(R.id.payord_gotopay).performClick();
        assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.payord_payofwx).performClick(); // the rest online
        pay.findViewById(R.id.payord_gotopay).performClick();
        assertEquals("附近没有配送员", ShadowToast.getTextOfLatestToast()); // no 跑腿 tab has found one
        // Besides the toast, a dialog gives the customer-service number.
        assertEquals("对不起，您的附近没有配送员。\n如需服务请拨打" + Constants.DJ_kefuphone,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The PTBWB screen is checked only for its back button.
        PTBWBActivity bwb = AppRun.start(PTBWBActivity.class, new Intent());
        bwb.findViewById(R.id.bwb_back).performClick();
        assertTrue(bwb.isFinishing());
    }

    /** Taps the order button after each step of filling the form: {field, text, message expected}. */
    private static void checkMessages(Class<? extends Activity> screen, int from, int order, Object[][] steps) {
        // Settles before clearing the from field, so any address the screen writes there while
        // starting is cleared too and the address check is reached.
        Activity form = AppRun.start(screen, new Intent());
        AppRun.settle(500);
        ((TextView) form.findViewById(from)).setText("");
        for (Object[] step : steps) {
            if (step[0] != null) {
                // A null field means the order button is tapped on the blank form.
                fill(form, step[0], step[1]);
            }
            form.findViewById(order).performClick();
            // Only the latest toast is read, so a tap that shows no toast would be checked against
            // the previous step's message.
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- helpers (the other Pt/Paotui test classes use them too) ----

    /** Forgets what the errand screens keep in static fields between tests of one JVM. */
    static void resetStatics() {
        // Clears the payment screen's static onact flag.
        PayPTOrderActivity.onact = false;
        try {
            // sorthomeListlist is a private static field, so reflection replaces it with an empty
            // list; if the field is missing, the test fails with a RuntimeException.
            java.lang.reflect.Field f = PaotuiFragment.class.getDeclaredField("sorthomeListlist");
            f.setAccessible(true);
            f.set(null, new ArrayList<>());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the 跑腿 tab of the main screen (its first fix and knight query come in meanwhile). */
    static PaotuiFragment paotuiTab(MainActivity main) {
        main.findViewById(R.id.main_tab2).performClick();
        AppRun.settle(500);
        // Searches the main screen's fragments for the errand tab and fails with an AssertionError
        // if it was not added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaotuiFragment) {
                return (PaotuiFragment) f;
            }
        }
        throw new AssertionError("no 跑腿 tab");
    }

    /** Builds the screen the app asked for last (skipping others it asked for before). */
    static <T extends Activity> T open(Class<T> screen) {
        // Consumes started intents in the order nextStarted returns them, up to the first one for
        // the screen. Those before it are dropped, so a later open cannot find them, and a queue
        // with no match fails.
        Intent next;
        while ((next = AppRun.nextStarted()) != null) {
            if (next.getComponent().getClassName().equals(screen.getName())) {
                return Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not opened");
    }

    /** Taps an address field of a form and picks the first place found for the keyword. */
    static void pickPlace(Activity form, int field, String keyword) {
        form.findViewById(field).performClick();
        // The field's click must produce the next started intent, the search request, which is
        // reused to deliver the result.
        Intent request = AppRun.nextStarted();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, request).setup().get();
        ((TextView) search.findViewById(R.id.search_keyword)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
        ListView places = search.findViewById(R.id.search_listview);
        // Waits for results, picks the first row, then hands the search screen's result code and
        // intent to the form as if that activity had returned.
        AppRun.waitUntil(() -> places.getAdapter().getCount() > 0);
        shadowOf(places).performItemClick(0);
        shadowOf(form).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppRun.settle(300); // the route search answers
    }

    /** Types into fields: id, text, id, text... */
    static void fill(Activity screen, Object... idsAndTexts) {
        // Ids must be Integer and texts String at alternating places; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    static void waitForText(Activity screen, int id) {
        // Polls until the view shows any text, such as the price once the server's table arrives.
        AppRun.waitUntil(() -> text(screen, id).length() > 0);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the views, joined by spaces. */
    static String texts(Activity screen, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // A space goes only between texts, giving for example "￥10 ￥20.0 ￥30.0" for three
            // views.
            sb.append(sb.length() > 0 ? " " : "").append(text(screen, id));
        }
        return sb.toString();
    }

    /** Every visible text of a row of a list on the screen. */
    static List<String> row(Activity screen, int list, int position) {
        return AppRun.texts(rowView(screen, list, position));
    }

    /** A row of a list on the screen, as its adapter makes it (with its click listeners). */
    static View rowView(Activity screen, int list, int position) {
        ListView rows = screen.findViewById(list);
        // Waits until the adapter has more than position rows, then has it build a fresh row (null
        // convertView) with its listeners; the row is not attached to the list.
        AppRun.waitUntil(() -> rows.getAdapter().getCount() > position);
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Places an order of the customer with the server as the order screens do: send ("1", paid
     * later), buy ("2") or queue ("3") paid from the balance, offered to knight 501. Returns its id.
     */
    static String placeOrder(String cid, String knightType) {
        // Picks the endpoint by kind: "1" the send order, "2" the balance-paid buy, anything else
        // the balance-paid queue.
        String url = knightType.equals("1") ? URLManager.getPtXiadanorder() : knightType.equals("2")
                ? URLManager.getPtbalance_pay_create_order() : URLManager.getPtbalance_pay_create_list();
        // Every kind gets all the fields, so one call serves all three; only good_charge differs,
        // 5 for a buy order and 0 otherwise.
        JSONObject r = AppRun.post(url, "c_id", cid, "knight_id", "501", "knight_type", knightType,
                "sender_address", "市民中心", "sender_latitude", "22.543099", "sender_longitude", "114.057868",
                "buy_address", "市民中心", "buy_latitude", "22.543099", "buy_longitude", "114.057868",
                "reciever_address", "深圳站", "reciever_latitude", "22.53198", "reciever_longitude", "114.11778",
                "distance", "6.3", "good_name", "文件", "good_weight", "6", "good_charge", knightType.equals("2") ? "5" : "0",
                "list_address", "深圳站", "list_address_lat", "22.53198", "list_address_lng", "114.11778",
                "list_content", "挂号", "list_time", "7200");
        // A reply without an orders object makes optJSONObject return null, and this line then
        // throws NullPointerException.
        return r.optJSONObject("orders").optString("order_id");
    }

    /** The order's node in the Wilddog stand-in (where the knight's app and the server write). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> order(String id) {
        // Reads the node straight from the Knights_Orders path; a missing order fails with its id,
        // and the node is used as a map of its fields.
        Object node = Wilddog.peek(URLManager.Knights_Orders + id);
        assertNotNull("no order " + id, node);
        return (Map<String, Object>) node;
    }
}
