/*
 * Screen that offers order-history category rows and a back button; tapping a row opens the
 * history list through ActivityJumpControl with the code "dj", "pt" or "zc".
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

public class HistoryOrdSubActivity extends BaseActivity {
  @BindView(R.id.wddd_djddll)
  LinearLayout wdddDjddll;
  @BindView(R.id.wddd_ptddline)
  TextView wdddPtddline;
  @BindView(R.id.wddd_ptddll)
  LinearLayout wdddPtddll;
  @BindView(R.id.wddd_zcddline)
  TextView wdddZcddline;
  @BindView(R.id.wddd_zcddll)
  LinearLayout wdddZcddll;

  @Override
  protected int bindLayout() {
    // Supplies the layout resource whose ids the @BindView fields and the @OnClick ids must match.
    return R.layout.historyordsub_activity;
  }

  @Override
  protected void initDatas(Bundle savedInstanceState) {
    // Shows the dj row and the pt divider, and hides the zc row and its divider. Because of the
    // GONE state, the zc entry cannot be tapped when the screen opens.
    wdddDjddll.setVisibility(View.VISIBLE);
    wdddPtddline.setVisibility(View.VISIBLE);
    wdddPtddline.setVisibility(View.VISIBLE);
    wdddZcddll.setVisibility(View.GONE);
    wdddZcddline.setVisibility(View.GONE);
  }

  /**
   * One handler for all four ids, wired up by the matching ViewBinding class. Any other id falls
   * through the switch and does nothing.
   */
  @OnClick({R.id.wddd_back, R.id.wddd_djddll, R.id.wddd_ptddll, R.id.wddd_zcddll})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.wddd_back:
        finish();
        break;
      case R.id.wddd_djddll:
        ActivityJumpControl.getInstance(activity).gotoHistoryOrdActivity("dj");
        break;
      case R.id.wddd_ptddll:
        ActivityJumpControl.getInstance(activity).gotoHistoryOrdActivity("pt");
        break;
      case R.id.wddd_zcddll:
        ActivityJumpControl.getInstance(activity).gotoHistoryOrdActivity("zc");
        break;
    }
  }
}
