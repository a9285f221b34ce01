/*
 * Shows a small menu of price-list entries and opens the one the user picks. bindLayout supplies
 * the layout and initDatas sets the entry labels and hides the third row. onViewClicked either
 * closes the screen or asks ActivityJumpControl to open the price list with a short code for the
 * tapped row.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.client.R;
import com.vellalor.client.presenter.BaseActivity;
import com.client.qilin.tool.ActivityJumpControl;

public class PriceListSubActivity extends BaseActivity {

    @BindView(R.id.wdprice_djjgb)
    TextView wdpriceDjjgb;
    @BindView(R.id.wdprice_djjgbll)
    LinearLayout wdpriceDjjgbll;
    @BindView(R.id.wdprice_ptjgbline)
    TextView wdpricePtjgbline;
    @BindView(R.id.wdprice_ptjgb)
    TextView wdpricePtjgb;
    @BindView(R.id.wdprice_ptjgbll)
    LinearLayout wdpricePtjgbll;
    @BindView(R.id.wdprice_zcjgbline)
    TextView wdpriceZcjgbline;
    @BindView(R.id.wdprice_zcjgb)
    TextView wdpriceZcjgb;
    @BindView(R.id.wdprice_zcjgbll)
    LinearLayout wdpriceZcjgbll;

    /**
     * Every id bound in this class must exist in this layout, because the binding throws on a
     * missing id.
     */
    @Override
    protected int bindLayout() {
        return R.layout.pricelistsub_activity;
    }

    /**
     * Writes to the bound fields, so it depends on binding having already happened; the third row
     * and its divider are set GONE, leaving two visible entries.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        wdpriceDjjgb.setText("代驾价格表");
        wdpriceDjjgbll.setVisibility(View.VISIBLE);
        wdpricePtjgb.setText("跑腿价格表");
        wdpricePtjgbline.setVisibility(View.VISIBLE);
        wdpricePtjgbline.setVisibility(View.VISIBLE);
        wdpriceZcjgbll.setVisibility(View.GONE);
        wdpriceZcjgbline.setVisibility(View.GONE);
    }

    /**
     * Each row id maps to the code passed to gotoPriceListActivity; the third row's case can only
     * fire while that row is visible, and initDatas hides it.
     */
    @OnClick({R.id.wdprice_back, R.id.wdprice_djjgbll, R.id.wdprice_ptjgbll, R.id.wdprice_zcjgbll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wdprice_back:
                finish();
                break;
            case R.id.wdprice_djjgbll:
                ActivityJumpControl.getInstance(activity).gotoPriceListActivity("dj");
                break;
            case R.id.wdprice_ptjgbll:
                ActivityJumpControl.getInstance(activity).gotoPriceListActivity("pt");
                break;
            case R.id.wdprice_zcjgbll:
                ActivityJumpControl.getInstance(activity).gotoPriceListActivity("zc");
                break;
        }
    }
}
