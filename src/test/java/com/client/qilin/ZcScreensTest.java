/*
 * Checks two 专车 screens on a freshly reset app: the hidden car tab of MainActivity and the price
 * table of MyPriceZCActivity. The prices arrive after the screen opens, so the test waits for the
 * first field to fill before reading all four. text reads a TextView's text by id under any view.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.MyPriceZCActivity;
import com.client.qilin.fragment.ZhuancheFragmentNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 专车 screens without an order: the switched-off tab and the price table. */
@RunWith(RobolectricTestRunner.class)
public class ZcScreensTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    /**
     * The tab is GONE yet still answers performClick, which puts ZhuancheFragmentNull into the tab
     * frame and makes it visible.
     */
    @Test
    public void hiddenCarTabHoldsTheUpgradeNotice() {
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        View tab = main.findViewById(R.id.main_tab3);
        assertEquals(View.GONE, tab.getVisibility());
        tab.performClick();
        AppRun.settle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout);
        assertTrue(shown instanceof ZhuancheFragmentNull && shown.isVisible());
        assertEquals("专车业务升级中，敬请期待......", text(shown.getView(), R.id.null_hinttv));
    }

    @Test
    public void priceTableShowsTheCityCarPrices() {
        Activity prices = AppRun.start(MyPriceZCActivity.class, new Intent());
        // An empty start-price field means the prices are not in yet; once it has text, the other
        // three are read without further waiting.
        AppRun.waitUntil(() -> !text(prices.getWindow().getDecorView(), R.id.zcjgb_qbj).equals(""));
        View screen = prices.getWindow().getDecorView();
        assertEquals("12元(3公里)", text(screen, R.id.zcjgb_qbj));
        assertEquals("3.0元/公里", text(screen, R.id.zcjgb_gljf));
        assertEquals("1.0公里一结算", text(screen, R.id.zcjgb_jsdw));
        assertEquals("1.0元/分钟", text(screen, R.id.zcjgb_scf));
        // The back button ends the activity at once: isFinishing is true right after the click,
        // with no settling in between.
        prices.findViewById(R.id.zcjgb_back).performClick();
        assertTrue(prices.isFinishing());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
