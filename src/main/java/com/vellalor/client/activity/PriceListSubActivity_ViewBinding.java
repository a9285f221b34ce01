/*
 * Connects a PriceListSubActivity to its views. The constructor finds each bound id under a root
 * view, assigns the activity's fields, and gives the three rows and the back button click
 * listeners that forward to onViewClicked. References to those four clickable views are kept here
 * so unbind can detach their listeners. unbind then clears both the activity's fields and its own,
 * and it may run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class PriceListSubActivity_ViewBinding implements Unbinder {
  private PriceListSubActivity target;

  /**
   * Held only so unbind can remove this row's listener after the activity's field for it is
   * cleared.
   */
  private View wdpriceDjjgbllView;

  private View wdpricePtjgbllView;

  private View wdpriceZcjgbllView;

  private View wdpriceBackView;

  /**
   * Binds against the decor view, so the activity's content view must already be set when this
   * runs.
   */
  @UiThread
  public PriceListSubActivity_ViewBinding(PriceListSubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceListSubActivity_ViewBinding(final PriceListSubActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws IllegalStateException whose message quotes
    // the field text given here.
    target.wdpriceDjjgb = Utils.findRequiredViewAsType(source, R.id.wdprice_djjgb, "field 'wdpriceDjjgb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wdprice_djjgbll, "field 'wdpriceDjjgbll' and method 'onViewClicked'");
    target.wdpriceDjjgbll = Utils.castView(view, R.id.wdprice_djjgbll, "field 'wdpriceDjjgbll'", LinearLayout.class);
    wdpriceDjjgbllView = view;
    // Debounced, so a second tap landing before the first is handled within the same frame is
    // dropped instead of opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wdpricePtjgbline = Utils.findRequiredViewAsType(source, R.id.wdprice_ptjgbline, "field 'wdpricePtjgbline'", TextView.class);
    target.wdpricePtjgb = Utils.findRequiredViewAsType(source, R.id.wdprice_ptjgb, "field 'wdpricePtjgb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wdprice_ptjgbll, "field 'wdpricePtjgbll' and method 'onViewClicked'");
    target.wdpricePtjgbll = Utils.castView(view, R.id.wdprice_ptjgbll, "field 'wdpricePtjgbll'", LinearLayout.class);
    wdpricePtjgbllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wdpriceZcjgbline = Utils.findRequiredViewAsType(source, R.id.wdprice_zcjgbline, "field 'wdpriceZcjgbline'", TextView.class);
    target.wdpriceZcjgb = Utils.findRequiredViewAsType(source, R.id.wdprice_zcjgb, "field 'wdpriceZcjgb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wdprice_zcjgbll, "field 'wdpriceZcjgbll' and method 'onViewClicked'");
    target.wdpriceZcjgbll = Utils.castView(view, R.id.wdprice_zcjgbll, "field 'wdpriceZcjgbll'", LinearLayout.class);
    wdpriceZcjgbllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no activity field; it is looked up only to receive the listener, and it
    // is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.wdprice_back, "method 'onViewClicked'");
    wdpriceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws if called twice. It nulls the activity's fields so the activity stops holding the
   * views, and it removes listeners because each one captures the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PriceListSubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wdpriceDjjgb = null;
    target.wdpriceDjjgbll = null;
    target.wdpricePtjgbline = null;
    target.wdpricePtjgb = null;
    target.wdpricePtjgbll = null;
    target.wdpriceZcjgbline = null;
    target.wdpriceZcjgb = null;
    target.wdpriceZcjgbll = null;

    // Listeners are removed through this object's own references, because the activity's fields
    // for these rows were already nulled above.
    wdpriceDjjgbllView.setOnClickListener(null);
    wdpriceDjjgbllView = null;
    wdpricePtjgbllView.setOnClickListener(null);
    wdpricePtjgbllView = null;
    wdpriceZcjgbllView.setOnClickListener(null);
    wdpriceZcjgbllView = null;
    wdpriceBackView.setOnClickListener(null);
    wdpriceBackView = null;
  }
}
