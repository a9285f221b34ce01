/*
 * Starts PriceListSubActivity and HistoryOrdSubActivity, checks that each one hides its zc row,
 * and checks that each of the other two rows opens the matching price or order screen.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.client.qilin.activity.MyOrderDJActivity;
import com.client.qilin.activity.MyOrderPTActivity;
import com.client.qilin.activity.MyPriceDJActivity;
import com.client.qilin.activity.MyPricePTActivity;
import com.vellalor.client.activity.HistoryOrdSubActivity;
import com.vellalor.client.activity.PriceListSubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two screens of the other version, bound by ButterKnife, open the program's own screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void priceListRowsOpenThePriceTablesAndHideTheCarRow() {
        // A plain Intent with no extras is enough to start either screen.
        Activity screen = AppRun.start(PriceListSubActivity.class, new Intent());
        assertEquals(View.GONE, screen.findViewById(R.id.wdprice_zcjgbll).getVisibility());
        assertOpens(screen, R.id.wdprice_djjgbll, MyPriceDJActivity.class);
        assertOpens(screen, R.id.wdprice_ptjgbll, MyPricePTActivity.class);
    }

    @Test
    public void historyRowsOpenTheOrderListsAndHideTheCarRow() {
        Activity screen = AppRun.start(HistoryOrdSubActivity.class, new Intent());
        assertEquals(View.GONE, screen.findViewById(R.id.wddd_zcddll).getVisibility());
        assertOpens(screen, R.id.wddd_djddll, MyOrderDJActivity.class);
        assertOpens(screen, R.id.wddd_ptddll, MyOrderPTActivity.class);
    }

    private static void assertOpens(Activity screen, int row, Class<?> target) {
        screen.findViewById(row).performClick();
        // lets ButterKnife's click debounce wear off, as time passes between two taps
        AppRun.settle(100);
        // The Intent is read only after the wait, so a click that fails to start anything shows up
        // here as a wrong or missing Intent.
        assertEquals(target.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
