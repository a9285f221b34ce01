/*
 * Robolectric tests of the account screens opened from the main drawer: the coupon list and
 * choosing a coupon for a payment, a top-up that ends unpaid, the checks on the top-up amount, and
 * the invite screen's QR code. setUp clears server state and stored preferences, then signs a
 * customer in through the login screen, so each test starts with only that customer's keys stored.
 * Screens are started through AppRun, and server answers are awaited with waitUntil or settle.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.client.qilin.activity.MyCouponActivity;
import com.client.qilin.activity.RankActivity;
import com.client.qilin.activity.RechargeActivity;
import com.client.qilin.tool.Futile;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Customer id from login, used to read the balance on the server and to check the invite link.
     */
    private String customer;

    @Before
    public void setUp() {
        AppRun.fresh();
        customer = AppRun.login("13900000021");
    }

    /**
     * Reads only rows already laid out as list children, so callers wait on getChildCount first.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_coupon_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void couponsListedFromMenuAndOneChosenForAPayment() {
        MyCouponActivity all = AppRun.start(MyCouponActivity.class, AppRun.fromMenu(R.id.myown_youhuiquanll));
        ListView list = all.findViewById(R.id.mycoupon_listview);
        // The fresh customer has three coupons; waiting on children means the rows are both loaded
        // and laid out.
        AppRun.waitUntil(() -> list.getChildCount() == 3);
        assertEquals(List.of("新人代驾券", "新人跑腿券", "专车体验券"), titles(list));
        // performClick returns false when no click listener is set, so a coupon in the plain list
        // cannot be chosen.
        assertFalse(list.getChildAt(0).findViewById(R.id.rl_coupon_bg).performClick()); // display only

        // as PayDJActivity asks for one
        Intent pay = new Intent(all, MyCouponActivity.class).putExtra("type", "paument").putExtra("couponType", "代驾");
        // The same screen, started with type "paument" and a couponType, keeps only coupons of
        // that kind, here one.
        MyCouponActivity pick = AppRun.start(MyCouponActivity.class, pay);
        ListView fits = pick.findViewById(R.id.mycoupon_listview);
        AppRun.waitUntil(() -> fits.getChildCount() == 1);
        assertEquals(List.of("新人代驾券"), titles(fits));
        fits.getChildAt(0).findViewById(R.id.rl_coupon_bg).performClick();
        assertTrue(pick.isFinishing());
        // The coupon screen answers with result code 1, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(pick).getResultCode());
        Intent chosen = shadowOf(pick).getResultIntent();
        assertEquals("0", chosen.getStringExtra("is_uesd"));
        assertEquals("10", chosen.getStringExtra("credit"));
        assertEquals("10", chosen.getStringExtra("voucher_money"));
        assertFalse(chosen.getStringExtra("voucher_id").isEmpty());
    }

    @Test
    public void topUpThroughPingppEndsUnpaid() {
        RechargeActivity top = AppRun.start(RechargeActivity.class, AppRun.fromMenu(R.id.myown_zhyell));
        // The 50.00 balance comes from the signed-in customer's server record and is shown with
        // two decimals.
        assertEquals("50.00", ((TextView) top.findViewById(R.id.recharge_credit)).getText().toString());
        assertEquals(View.GONE, top.findViewById(R.id.ll_unionpay).getVisibility()); // unionpay "0" at login
        ((TextView) top.findViewById(R.id.recharge_money)).setText("20");
        top.findViewById(R.id.ll_alipy).performClick();
        // Two channel taps still lead to a single charge request, which the charge count of 1
        // below checks.
        top.findViewById(R.id.ll_wechatpay).performClick();
        assertEquals("正在充值。请稍后...", ShadowToast.getTextOfLatestToast());
        AppRun.waitUntil(() -> "充值失败！(没有支付渠道)".equals(ShadowToast.getTextOfLatestToast()));
        // The top-up fails for lack of a payment channel, and the screen stays open for another
        // try.
        assertFalse(top.isFinishing());
        assertEquals(1, StubServer.charges().size());
        // 20 entered goes out as amount 2000, that is in hundredths; the balance is unchanged
        // because nothing was paid.
        assertTrue(StubServer.charges().get(0), StubServer.charges().get(0).contains("\"amount\":2000"));
        assertEquals("50.00", StubServer.credit(customer));
    }

    @Test
    public void emptyOrTooSmallTopUpIsRefused() {
        // Started with an empty Intent rather than from the drawer; the customer from setUp is
        // still signed in.
        RechargeActivity top = AppRun.start(RechargeActivity.class, new Intent());
        TextView money = top.findViewById(R.id.recharge_money);
        top.findViewById(R.id.ll_wechatpay).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // A lone "." is treated like an empty field.
        money.setText(".");
        top.findViewById(R.id.ll_alipy).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // 0.5 is below the minimum of 1 and is refused before any request.
        money.setText("0.5");
        top.findViewById(R.id.ll_alipy).performClick();
        assertEquals("充值不能低于1", ShadowToast.getTextOfLatestToast());
        // Running 300 ms of work lets any request that was sent reach the server before checking
        // that none was.
        AppRun.settle(300);
        assertTrue(StubServer.charges().isEmpty());
    }

    @Test
    public void withNoStoredMinimumTheTopUpIsCharged() {
        // Stores "" for mini_charge, which getValue cannot tell apart from a missing key.
        Futile.saveValue(RuntimeEnvironment.getApplication(), "mini_charge", "");
        RechargeActivity top = AppRun.start(RechargeActivity.class, new Intent());
        ((TextView) top.findViewById(R.id.recharge_money)).setText("20");
        top.findViewById(R.id.ll_alipy).performClick();
        // With no stored minimum, a top-up of 20 still goes out as a single charge of 2000.
        AppRun.waitUntil(() -> StubServer.charges().size() == 1);
        assertTrue(StubServer.charges().get(0), StubServer.charges().get(0).contains("\"amount\":2000"));
    }

    @Test
    public void inviteShowsScoreAndTheQrCodeOfTheInviteLink() throws Exception {
        RankActivity rank = AppRun.start(RankActivity.class, AppRun.fromMenu(R.id.myown_tgsqll));
        ImageView qr = rank.findViewById(R.id.img_qr_code);
        // The QR image is set only once it has been generated as a bitmap.
        AppRun.waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        // A fresh customer has a score of 0.
        assertEquals("0", ((TextView) rank.findViewById(R.id.tv_my_points)).getText().toString());
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Reads every pixel as an ARGB int so zxing can decode the bitmap back into text.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The decoded invite link ends with the customer id returned by login.
        assertEquals("http://invite.server.example/invite?c=" + customer, link);
    }
}
