/*
 * Checks the main screen's drawer: where each row leads when logged in and when logged out, the
 * service phone and its dial dialog, and how the balance, the unread count and the invite row are
 * shown. The tests seed preferences with Futile.saveValue before calling openMenu, and the drawer
 * then shows values derived from them. ENTRIES keeps its rows in insertion order, so both loops
 * click them in the same fixed order.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.client.qilin.activity.FeedBackActivity;
import com.client.qilin.activity.GuanyuwmActivity;
import com.client.qilin.activity.LoginActivity;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.MyCouponActivity;
import com.client.qilin.activity.MyMessageActivity;
import com.client.qilin.activity.MyOrderActivity;
import com.client.qilin.activity.MyPriceActivity;
import com.client.qilin.activity.RankActivity;
import com.client.qilin.activity.RechargeActivity;
import com.client.qilin.activity.XieyiActivity;
import com.client.qilin.tool.Futile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Maps each drawer row id to the screen it must open; changeuser is expected to lead to
     * LoginActivity even when logged in.
     */
    private static final Map<Integer, Class<?>> ENTRIES = new LinkedHashMap<>();

    static {
        ENTRIES.put(R.id.myown_zhyell, RechargeActivity.class);
        ENTRIES.put(R.id.myown_youhuiquanll, MyCouponActivity.class);
        ENTRIES.put(R.id.myown_wdddll, MyOrderActivity.class);
        ENTRIES.put(R.id.myown_jiagebiaoll, MyPriceActivity.class);
        ENTRIES.put(R.id.message_ico, MyMessageActivity.class);
        ENTRIES.put(R.id.myown_tsjyll, FeedBackActivity.class);
        ENTRIES.put(R.id.myown_xieyill, XieyiActivity.class);
        ENTRIES.put(R.id.myown_tgsqll, RankActivity.class);
        ENTRIES.put(R.id.myown_gywmll, GuanyuwmActivity.class);
        ENTRIES.put(R.id.changeuser, LoginActivity.class);
    }

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    /**
     * Starts a new MainActivity on each call and opens its drawer with the personal button before
     * returning the menu view.
     */
    private static View openMenu() {
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_to_personal).performClick();
        return main.findViewById(R.id.llMenu);
    }

    private static String text(View menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void everyEntryOpensItsScreenAndTheServicePhoneDials() {
        AppRun.login("13900000011");
        View menu = openMenu();
        AppRun.waitUntil(() -> text(menu, R.id.kefu_phone).equals("075586001234")); // the city's, from the server
        assertEquals(BuildConfig.VERSION_NAME, text(menu, R.id.myown_version));
        // Logged in, each row opens its own screen, and nextStarted hands back the Intents one by
        // one, in click order.
        for (Map.Entry<Integer, Class<?>> e : ENTRIES.entrySet()) {
            menu.findViewById(e.getKey()).performClick();
            assertEquals(e.getValue().getName(), AppRun.nextStarted().getComponent().getClassName());
        }
        // The service row first asks through a dialog naming the number; only the positive button
        // produces an ACTION_DIAL Intent, which opens the dialer rather than placing the call.
        menu.findViewById(R.id.myown_kefu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打：075586001234", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        Intent dial = AppRun.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075586001234", dial.getDataString());
    }

    @Test
    public void loggedOutEveryEntryAsksForLogin() {
        View menu = openMenu();
        // Logged out, the user block is hidden and every row, the service row as well, leads to
        // LoginActivity.
        assertEquals(View.GONE, menu.findViewById(R.id.userll).getVisibility());
        for (int id : ENTRIES.keySet()) {
            menu.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        }
        menu.findViewById(R.id.myown_kefu).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedBalanceIsReplacedByTheServersUnreadCountShownInviteRowHidden() {
        AppRun.login("13900000012");
        // Seeds: the stored credit of 1 must give way to 50.00, three notices with notice 3 read
        // leave 2 unread, and has_invite_menu "0" hides the tgsq row.
        Futile.saveValue(RuntimeEnvironment.getApplication(), "credit", "1");
        Futile.saveValue(RuntimeEnvironment.getApplication(), "notifications", "3,5,8");
        Futile.saveValue(RuntimeEnvironment.getApplication(), "readmessageId", "3,");
        Futile.saveValue(RuntimeEnvironment.getApplication(), "has_invite_menu", "0");
        View menu = openMenu();
        AppRun.waitUntil(() -> text(menu, R.id.myown_yue).equals("￥ 50.00"));
        assertEquals("50.00", AppRun.pref("credit"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.myown_messagenum).getVisibility());
        assertEquals("2", text(menu, R.id.myown_messagenum));
        assertEquals(View.GONE, menu.findViewById(R.id.myown_tgsqll).getVisibility());
    }

    @Test
    public void oneNoticeNoneReadShowsOneUnread() {
        AppRun.login("13900000013");
        // Only the notice list is seeded and readmessageId is left unset, so with no read list the
        // single notice counts as unread.
        Futile.saveValue(RuntimeEnvironment.getApplication(), "notifications", "3");
        View menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.myown_messagenum).getVisibility());
        assertEquals("1", text(menu, R.id.myown_messagenum));
    }
}
