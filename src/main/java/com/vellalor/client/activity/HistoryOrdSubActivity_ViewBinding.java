/*
 * Binds HistoryOrdSubActivity's five view fields from the layout and routes clicks on the three
 * category rows and the back view to its onViewClicked(View). Each clickable view is also stored
 * privately so unbind() can strip its listener. unbind() nulls the activity's fields, and a second
 * call throws IllegalStateException.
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

public class HistoryOrdSubActivity_ViewBinding implements Unbinder {
  private HistoryOrdSubActivity target;

  private View wdddDjddllView;
  private View wdddPtddllView;
  private View wdddZcddllView;
  private View wdddBackView;

  @UiThread
  public HistoryOrdSubActivity_ViewBinding(HistoryOrdSubActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrdSubActivity_ViewBinding(final HistoryOrdSubActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with the quoted description, so a layout without this row fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.wddd_djddll, "field 'wdddDjddll' and method 'onViewClicked'");
    target.wdddDjddll = Utils.castView(view, R.id.wddd_djddll, "field 'wdddDjddll'", LinearLayout.class);
    wdddDjddllView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one is
    // handled, so one double tap does not call gotoHistoryOrdActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wdddPtddline = Utils.findRequiredViewAsType(source, R.id.wddd_ptddline, "field 'wdddPtddline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wddd_ptddll, "field 'wdddPtddll' and method 'onViewClicked'");
    target.wdddPtddll = Utils.castView(view, R.id.wddd_ptddll, "field 'wdddPtddll'", LinearLayout.class);
    wdddPtddllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wdddZcddline = Utils.findRequiredViewAsType(source, R.id.wddd_zcddline, "field 'wdddZcddline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wddd_zcddll, "field 'wdddZcddll' and method 'onViewClicked'");
    target.wdddZcddll = Utils.castView(view, R.id.wddd_zcddll, "field 'wdddZcddll'", LinearLayout.class);
    wdddZcddllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no field in the activity; this private reference is the only one unbind()
    // can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.wddd_back, "method 'onViewClicked'");
    wdddBackView = view;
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
    HistoryOrdSubActivity target = this.target;
    // A cleared target marks a finished unbind, and failing loudly catches a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wdddDjddll = null;
    target.wdddPtddline = null;
    target.wdddPtddll = null;
    target.wdddZcddline = null;
    target.wdddZcddll = null;

    // Detaching each listener removes the view's captured reference to the activity before the
    // private field is dropped.
    wdddDjddllView.setOnClickListener(null);
    wdddDjddllView = null;
    wdddPtddllView.setOnClickListener(null);
    wdddPtddllView = null;
    wdddZcddllView.setOnClickListener(null);
    wdddZcddllView = null;
    wdddBackView.setOnClickListener(null);
    wdddBackView = null;
  }
}
