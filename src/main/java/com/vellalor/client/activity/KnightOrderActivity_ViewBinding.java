/*
 * Connects KnightOrderActivity to its order-detail layout using Butter Knife. The constructor
 * resolves each required view id into a package-visible field on the activity, typed as TextView,
 * ImageView, LinearLayout, RelativeLayout or CircleImageView. It also attaches a debouncing click
 * listener to four views (ddxq_ddgz, ddxq_cancel, ddxq_back and ddxq_phone), and each one forwards
 * to the activity's onViewClicked(View). All four clickable views are kept in private fields here
 * so unbind() can remove their listeners. unbind() clears the target reference first, nulls every
 * bound field and then detaches the listeners, and it may run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.CircleImageView;

public class KnightOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(). A null value signals that the bindings were
   * already released.
   */
  private KnightOrderActivity target;

  /**
   * ddxqBackView and ddxqPhoneView have no counterpart on the activity, so these four references
   * are how unbind() reaches their listeners.
   */
  private View ddxqDdgzView;
  private View ddxqCancelView;
  private View ddxqBackView;
  private View ddxqPhoneView;

  @UiThread
  public KnightOrderActivity_ViewBinding(KnightOrderActivity target) {
    // Convenience form that binds against the whole window. Call it after the layout is in the
    // activity, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnightOrderActivity_ViewBinding(final KnightOrderActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, so the same object can be cast into the field and also given
    // a listener. The description mentions both uses for the error text.
    view = Utils.findRequiredView(source, R.id.ddxq_ddgz, "field 'ddxqDdgz' and method 'onViewClicked'");
    target.ddxqDdgz = Utils.castView(view, R.id.ddxq_ddgz, "field 'ddxqDdgz'", TextView.class);
    ddxqDdgzView = view;
    // With the debouncing listener, a second tap that lands before the first has been processed is
    // dropped, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here each findRequiredViewAsType both finds and casts. A missing id, or a view of
    // another class, throws IllegalStateException naming the field, so the layout and these field
    // types must stay in step.
    target.ddxqHead = Utils.findRequiredViewAsType(source, R.id.ddxq_head, "field 'ddxqHead'", CircleImageView.class);
    target.ddxqName = Utils.findRequiredViewAsType(source, R.id.ddxq_name, "field 'ddxqName'", TextView.class);
    target.ddxqId = Utils.findRequiredViewAsType(source, R.id.ddxq_id, "field 'ddxqId'", TextView.class);
    target.ddxqCreatat = Utils.findRequiredViewAsType(source, R.id.ddxq_creatat, "field 'ddxqCreatat'", TextView.class);
    target.ddxqJdname = Utils.findRequiredViewAsType(source, R.id.ddxq_jdname, "field 'ddxqJdname'", TextView.class);
    target.ddxqJdline1 = Utils.findRequiredViewAsType(source, R.id.ddxq_jdline1, "field 'ddxqJdline1'", TextView.class);
    // The field name and the id differ here (ddxqJdrb versus ddxq_jd). The lookup goes only by
    // R.id, so renaming the field alone does not change which view it gets.
    target.ddxqJdrb = Utils.findRequiredViewAsType(source, R.id.ddxq_jd, "field 'ddxqJdrb'", ImageView.class);
    target.ddxqJdline2 = Utils.findRequiredViewAsType(source, R.id.ddxq_jdline2, "field 'ddxqJdline2'", TextView.class);
    target.ddxqJdsj = Utils.findRequiredViewAsType(source, R.id.ddxq_jdsj, "field 'ddxqJdsj'", TextView.class);
    target.ddxqPsname = Utils.findRequiredViewAsType(source, R.id.ddxq_psname, "field 'ddxqPsname'", TextView.class);
    target.ddxqPsline1 = Utils.findRequiredViewAsType(source, R.id.ddxq_psline1, "field 'ddxqPsline1'", TextView.class);
    target.ddxqPsrb = Utils.findRequiredViewAsType(source, R.id.ddxq_ps, "field 'ddxqPsrb'", ImageView.class);
    target.ddxqPsline2 = Utils.findRequiredViewAsType(source, R.id.ddxq_psline2, "field 'ddxqPsline2'", TextView.class);
    target.ddxqPssj = Utils.findRequiredViewAsType(source, R.id.ddxq_pssj, "field 'ddxqPssj'", TextView.class);
    target.ddxqOvername = Utils.findRequiredViewAsType(source, R.id.ddxq_overname, "field 'ddxqOvername'", TextView.class);
    target.ddxqOverline1 = Utils.findRequiredViewAsType(source, R.id.ddxq_overline1, "field 'ddxqOverline1'", TextView.class);
    target.ddxqOverrb = Utils.findRequiredViewAsType(source, R.id.ddxq_over, "field 'ddxqOverrb'", ImageView.class);
    target.ddxqOverline2 = Utils.findRequiredViewAsType(source, R.id.ddxq_overline2, "field 'ddxqOverline2'", TextView.class);
    target.ddxqOversj = Utils.findRequiredViewAsType(source, R.id.ddxq_oversj, "field 'ddxqOversj'", TextView.class);
    target.ddxqJdmsg = Utils.findRequiredViewAsType(source, R.id.ddxq_jdmsg, "field 'ddxqJdmsg'", TextView.class);
    target.ddxqPdmsgll = Utils.findRequiredViewAsType(source, R.id.ddxq_pdmsgll, "field 'ddxqPdmsgll'", LinearLayout.class);
    target.ddxqPdsc = Utils.findRequiredViewAsType(source, R.id.ddxq_pdsc, "field 'ddxqPdsc'", TextView.class);
    target.ddxqPdfy = Utils.findRequiredViewAsType(source, R.id.ddxq_pdfy, "field 'ddxqPdfy'", TextView.class);
    // The remaining fields use the same lookup. If one id is missing, the exception stops binding
    // there, and every field after it stays unassigned.
    target.ll_knight_order = Utils.findRequiredViewAsType(source, R.id.ll_knight_order, "field 'll_knight_order'", LinearLayout.class);
    target.ddxqKnightType = Utils.findRequiredViewAsType(source, R.id.ddxq_knight_type, "field 'ddxqKnightType'", TextView.class);
    target.ddxqStartaddress = Utils.findRequiredViewAsType(source, R.id.ddxq_startaddress, "field 'ddxqStartaddress'", TextView.class);
    target.ddxqEndaddress = Utils.findRequiredViewAsType(source, R.id.ddxq_endaddress, "field 'ddxqEndaddress'", TextView.class);
    target.ddxqDisll = Utils.findRequiredViewAsType(source, R.id.ddxq_disll, "field 'ddxqDisll'", LinearLayout.class);
    target.ddxqDis = Utils.findRequiredViewAsType(source, R.id.ddxq_dis, "field 'ddxqDis'", TextView.class);
    target.ddxqDischarge = Utils.findRequiredViewAsType(source, R.id.ddxq_discharge, "field 'ddxqDischarge'", TextView.class);
    target.ddxqWei = Utils.findRequiredViewAsType(source, R.id.ddxq_wei, "field 'ddxqWei'", TextView.class);
    target.ddxqWeicharge = Utils.findRequiredViewAsType(source, R.id.ddxq_weicharge, "field 'ddxqWeicharge'", TextView.class);
    target.ddxqGoodMoney = Utils.findRequiredViewAsType(source, R.id.ddxq_good_money, "field 'ddxqGoodMoney'", TextView.class);
    target.ddxqStartprice = Utils.findRequiredViewAsType(source, R.id.ddxq_startprice, "field 'ddxqStartprice'", TextView.class);
    target.ddxqGoodname = Utils.findRequiredViewAsType(source, R.id.ddxq_goodname, "field 'ddxqGoodname'", TextView.class);
    target.ddxqOrderpayfor = Utils.findRequiredViewAsType(source, R.id.ddxq_orderpayfor, "field 'ddxqOrderpayfor'", TextView.class);
    target.ddxqSub = Utils.findRequiredViewAsType(source, R.id.ddxq_sub, "field 'ddxqSub'", TextView.class);
    target.ddxqGoodMoneyll = Utils.findRequiredViewAsType(source, R.id.ddxq_good_moneyll, "field 'ddxqGoodMoneyll'", LinearLayout.class);
    // Cancel is both a field and a click source, handled the same way as ddxq_ddgz above.
    view = Utils.findRequiredView(source, R.id.ddxq_cancel, "field 'ddxqCancel' and method 'onViewClicked'");
    target.ddxqCancel = Utils.castView(view, R.id.ddxq_cancel, "field 'ddxqCancel'", TextView.class);
    ddxqCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other containers, this one is typed as RelativeLayout, so the layout must hold a
    // RelativeLayout or a subclass under ll_knight_bwb.
    target.ll_knight_bwb = Utils.findRequiredViewAsType(source, R.id.ll_knight_bwb, "field 'll_knight_bwb'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tv_start_price = Utils.findRequiredViewAsType(source, R.id.tv_start_price, "field 'tv_start_price'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSmPrice = Utils.findRequiredViewAsType(source, R.id.tv_sm_price, "field 'tvSmPrice'", TextView.class);
    target.tvSubtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tvSubtotal'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.iv_is_bwm = Utils.findRequiredViewAsType(source, R.id.iv_is_bwm, "field 'iv_is_bwm'", ImageView.class);
    // This field is filled from R.id.tv_bwb, whatever its own name.
    target.mTvBwb = Utils.findRequiredViewAsType(source, R.id.tv_bwb, "field 'mTvBwb'", TextView.class);
    // Back and phone only get listeners, and the activity tells them apart inside onViewClicked by
    // view id.
    view = Utils.findRequiredView(source, R.id.ddxq_back, "method 'onViewClicked'");
    ddxqBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ddxq_phone, "method 'onViewClicked'");
    ddxqPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KnightOrderActivity target = this.target;
    // A second call ends here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity before any field is touched.
    this.target = null;

    // Nulling the activity's fields releases its references to the views of the layout. Code that
    // reads these fields after unbind() sees null.
    target.ddxqDdgz = null;
    target.ddxqHead = null;
    target.ddxqName = null;
    target.ddxqId = null;
    target.ddxqCreatat = null;
    target.ddxqJdname = null;
    target.ddxqJdline1 = null;
    target.ddxqJdrb = null;
    target.ddxqJdline2 = null;
    target.ddxqJdsj = null;
    target.ddxqPsname = null;
    target.ddxqPsline1 = null;
    target.ddxqPsrb = null;
    target.ddxqPsline2 = null;
    target.ddxqPssj = null;
    target.ddxqOvername = null;
    target.ddxqOverline1 = null;
    target.ddxqOverrb = null;
    target.ddxqOverline2 = null;
    target.ddxqOversj = null;
    target.ddxqJdmsg = null;
    target.ddxqPdmsgll = null;
    target.ddxqPdsc = null;
    target.ddxqPdfy = null;
    target.ll_knight_order = null;
    target.ddxqKnightType = null;
    target.ddxqStartaddress = null;
    target.ddxqEndaddress = null;
    target.ddxqDisll = null;
    target.ddxqDis = null;
    target.ddxqDischarge = null;
    target.ddxqWei = null;
    target.ddxqWeicharge = null;
    target.ddxqGoodMoney = null;
    target.ddxqStartprice = null;
    target.ddxqGoodname = null;
    target.ddxqOrderpayfor = null;
    target.ddxqSub = null;
    target.ddxqGoodMoneyll = null;
    target.ddxqCancel = null;
    target.ll_knight_bwb = null;
    target.tvAddress = null;
    target.tvContent = null;
    target.tv_start_price = null;
    target.tvTime = null;
    target.tvSmPrice = null;
    target.tvSubtotal = null;
    target.tvType = null;
    target.iv_is_bwm = null;
    target.mTvBwb = null;

    // Removing each listener drops the link from the view to the activity that the anonymous
    // listener holds. The private reference is cleared afterwards.
    ddxqDdgzView.setOnClickListener(null);
    ddxqDdgzView = null;
    ddxqCancelView.setOnClickListener(null);
    ddxqCancelView = null;
    ddxqBackView.setOnClickListener(null);
    ddxqBackView = null;
    ddxqPhoneView.setOnClickListener(null);
    ddxqPhoneView = null;
  }
}
