/*
 * Shows an orders menu whose rows open the order list screens for separate business types through
 * ActivityJumpControl. findview looks up the rows, registers this activity as click listener on
 * the back button and two of the rows, and hides the third row. onClick routes each view id to the
 * matching ActivityJumpControl method.
 */
package com.client.qilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.qilin.R;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout wddd_djddll,wddd_ptddll, wddd_zcddll;
    private TextView wddd_ptddline, wddd_zcddline;

    private String Tag = "MyOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.getInstance(activity).pushActivity(activity);
        setContentView(R.layout.myorder_activity);

        findview();
    }

    private void findview() {
        findViewById(R.id.wddd_back).setOnClickListener(this);
        wddd_djddll = (LinearLayout) findViewById(R.id.wddd_djddll);
        wddd_ptddll = (LinearLayout) findViewById(R.id.wddd_ptddll);
        wddd_zcddll = (LinearLayout) findViewById(R.id.wddd_zcddll);
        wddd_ptddline = (TextView) findViewById(R.id.wddd_ptddline);
        wddd_zcddline = (TextView) findViewById(R.id.wddd_zcddline);

        // Only these two rows and the back button get this activity as listener; onClick relies on
        // their ids.
        wddd_djddll.setOnClickListener(this);
        wddd_ptddll.setOnClickListener(this);

        // This row is hidden and given no listener in findview, so it is neither shown nor
        // tappable on this screen.
        wddd_zcddll.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wddd_back:
                // Back closes this screen without starting another.
                finish();
                break;
            case R.id.wddd_djddll:
                ActivityJumpControl.getInstance(activity).gotoMyOrderDJActivity();
                break;
            case R.id.wddd_ptddll:
                ActivityJumpControl.getInstance(activity).gotoMyOrderPTActivity();
                break;
            case R.id.wddd_zcddll:
                ActivityJumpControl.getInstance(activity).gotoMyOrderZCActivity();
                break;
            default:
                break;
        }
    }
}
