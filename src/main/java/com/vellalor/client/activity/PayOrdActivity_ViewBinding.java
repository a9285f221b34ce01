/*
 * Wires the payment-order screen's views into a PayOrdActivity. The two-argument constructor looks
 * up each view by id under a root view, stores it in the activity's fields, and attaches click
 * listeners that all forward to the activity's single onViewClicked method. Views that carry a
 * listener are also kept in this object's own fields so that unbind can later detach their
 * listeners. Every lookup is required, so the activity's layout must already contain all these
 * ids. unbind may be called only once, and afterwards the activity's view fields are null.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.CircleImageView;

/**
 * Holds the activity until unbind clears it; a null value here is how a repeated unbind is
 * detected.
 */
public class PayOrdActivity_ViewBinding implements Unbinder {
  private PayOrdActivity target;

  /**
   * Kept only so unbind can detach this view's click listener, separately from clearing the
   * activity's own field for it.
   */
  private View payordDriverphoneView;

  private View payordPayofyueView;

  private View payordWxView;

  private View payordAlipayView;

  private View rechargeOkView;

  private View payordBackView;

  private View payordCoupponsllView;

  /**
   * Uses the window's decor view as the lookup root, so each id may sit anywhere in the activity's
   * window hierarchy, but the content view must already be set.
   */
  @UiThread
  public PayOrdActivity_ViewBinding(PayOrdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrdActivity_ViewBinding(final PayOrdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException quoting the given field text when the id
    // is absent; the typed variant also throws when the view is not the requested class.
    target.payordHead = Utils.findRequiredViewAsType(source, R.id.payord_head, "field 'payordHead'", CircleImageView.class);
    target.payordName = Utils.findRequiredViewAsType(source, R.id.payord_name, "field 'payordName'", TextView.class);
    target.payordDriverMess = Utils.findRequiredViewAsType(source, R.id.payord_driver_mess, "field 'payordDriverMess'", TextView.class);
    target.payordStartsll = Utils.findRequiredViewAsType(source, R.id.payord_startsll, "field 'payordStartsll'", LinearLayout.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // for the field, so the listener and the field refer to the same object.
    view = Utils.findRequiredView(source, R.id.payord_driverphone, "field 'payordDriverphone' and method 'onViewClicked'");
    target.payordDriverphone = Utils.castView(view, R.id.payord_driverphone, "field 'payordDriverphone'", ImageView.class);
    payordDriverphoneView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled within the same frame, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can tell the sources apart by id, because every
        // listener here calls the same method.
        target.onViewClicked(p0);
      }
    });
    target.payordOidll = Utils.findRequiredViewAsType(source, R.id.payord_oidll, "field 'payordOidll'", LinearLayout.class);
    target.payordOrderid = Utils.findRequiredViewAsType(source, R.id.payord_orderid, "field 'payordOrderid'", TextView.class);
    target.payordModel = Utils.findRequiredViewAsType(source, R.id.payord_model, "field 'payordModel'", TextView.class);
    target.payordMessll = Utils.findRequiredViewAsType(source, R.id.payord_messll, "field 'payordMessll'", LinearLayout.class);
    target.payordYue = Utils.findRequiredViewAsType(source, R.id.payord_yue, "field 'payordYue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payord_payofyue, "field 'payordPayofyue' and method 'onViewClicked'");
    target.payordPayofyue = Utils.castView(view, R.id.payord_payofyue, "field 'payordPayofyue'", ImageView.class);
    payordPayofyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payordCouppons = Utils.findRequiredViewAsType(source, R.id.payord_couppons, "field 'payordCouppons'", TextView.class);
    target.payordSubtotal = Utils.findRequiredViewAsType(source, R.id.payord_subtotal, "field 'payordSubtotal'", TextView.class);
    target.payordCopewith = Utils.findRequiredViewAsType(source, R.id.payord_copewith, "field 'payordCopewith'", TextView.class);
    target.payordRest = Utils.findRequiredViewAsType(source, R.id.payord_rest, "field 'payordRest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payord_wx, "field 'payordWx' and method 'onViewClicked'");
    target.payordWx = Utils.castView(view, R.id.payord_wx, "field 'payordWx'", TextView.class);
    payordWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payord_alipay, "field 'payordAlipay' and method 'onViewClicked'");
    target.payordAlipay = Utils.castView(view, R.id.payord_alipay, "field 'payordAlipay'", TextView.class);
    payordAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_ok, "field 'rechargeOk' and method 'onViewClicked'");
    target.rechargeOk = Utils.castView(view, R.id.recharge_ok, "field 'rechargeOk'", TextView.class);
    rechargeOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button and the coupon row have no field on the activity; only this binding keeps
    // them, so that their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.payord_back, "method 'onViewClicked'");
    payordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payord_coupponsll, "method 'onViewClicked'");
    payordCoupponsllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run on the main thread; a second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayOrdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as spent before any clearing, so the check above rejects every later call.
    this.target = null;

    target.payordHead = null;
    target.payordName = null;
    target.payordDriverMess = null;
    target.payordStartsll = null;
    target.payordDriverphone = null;
    target.payordOidll = null;
    target.payordOrderid = null;
    target.payordModel = null;
    target.payordMessll = null;
    target.payordYue = null;
    target.payordPayofyue = null;
    target.payordCouppons = null;
    target.payordSubtotal = null;
    target.payordCopewith = null;
    target.payordRest = null;
    target.payordWx = null;
    target.payordAlipay = null;
    target.rechargeOk = null;

    // Each anonymous listener captures target, so a view that outlives the activity would keep it
    // reachable unless its listener is removed here.
    payordDriverphoneView.setOnClickListener(null);
    payordDriverphoneView = null;
    payordPayofyueView.setOnClickListener(null);
    payordPayofyueView = null;
    payordWxView.setOnClickListener(null);
    payordWxView = null;
    payordAlipayView.setOnClickListener(null);
    payordAlipayView = null;
    rechargeOkView.setOnClickListener(null);
    rechargeOkView = null;
    payordBackView.setOnClickListener(null);
    payordBackView = null;
    payordCoupponsllView.setOnClickListener(null);
    payordCoupponsllView = null;
  }
}
