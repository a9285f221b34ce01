/*
 * Wires HistoryOrdDetActivity to its layout through Butter Knife. The constructor looks up each
 * required view under the given root and stores it in one of the activity's package-visible
 * fields. It also attaches a debouncing click listener to four views, and all four forward to the
 * activity's single onViewClicked(View) handler, which must tell them apart by id. Three of those
 * clickable views are also activity fields, while the back view only gets a listener. Private
 * copies of all four let unbind() detach the listeners later. unbind() clears the activity's
 * fields and the listeners, and a second call throws.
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
import com.vellalor.client.view.CircleImageView;

public class HistoryOrdDetActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private HistoryOrdDetActivity target;

  /**
   * Kept only so unbind() can remove the click listener. orddetBackView in particular has no
   * matching field on the activity.
   */
  private View orddetMydriverView;
  private View orddetdfStartstipsView;
  private View orddetCollectionView;
  private View orddetBackView;

  @UiThread
  public HistoryOrdDetActivity_ViewBinding(HistoryOrdDetActivity target) {
    // Uses the window's decor view as the search root, so it works only after the activity's
    // content view is set; before that the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrdDetActivity_ViewBinding(final HistoryOrdDetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view is of another class. A layout out of step with these fields therefore
    // fails here at bind time, not later with a null.
    target.orddet_headll = Utils.findRequiredViewAsType(source, R.id.orddet_headll, "field 'orddet_headll'", LinearLayout.class);
    View view;
    // The view is fetched once and used both for the field and for the listener. The description
    // names both uses, so an error message points at either one.
    view = Utils.findRequiredView(source, R.id.orddet_mydriver, "field 'orddetMydriver' and method 'onViewClicked'");
    target.orddetMydriver = Utils.castView(view, R.id.orddet_mydriver, "field 'orddetMydriver'", TextView.class);
    orddetMydriverView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled
    // on the main thread, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orddetHead = Utils.findRequiredViewAsType(source, R.id.orddet_head, "field 'orddetHead'", CircleImageView.class);
    target.orddetName = Utils.findRequiredViewAsType(source, R.id.orddet_name, "field 'orddetName'", TextView.class);
    target.orddetStartsll = Utils.findRequiredViewAsType(source, R.id.orddet_startsll, "field 'orddetStartsll'", LinearLayout.class);
    target.orddetDjcs = Utils.findRequiredViewAsType(source, R.id.orddet_djcs, "field 'orddetDjcs'", TextView.class);
    target.orddetId = Utils.findRequiredViewAsType(source, R.id.orddet_id, "field 'orddetId'", TextView.class);
    target.orddetModel = Utils.findRequiredViewAsType(source, R.id.orddet_model, "field 'orddetModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orddetdf_startstips, "field 'orddetdfStartstips' and method 'onViewClicked'");
    target.orddetdfStartstips = Utils.castView(view, R.id.orddetdf_startstips, "field 'orddetdfStartstips'", TextView.class);
    orddetdfStartstipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orddetdfStartstipsline = Utils.findRequiredViewAsType(source, R.id.orddetdf_startstipsline, "field 'orddetdfStartstipsline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orddet_collection, "field 'orddet_collection' and method 'onViewClicked'");
    target.orddet_collection = Utils.castView(view, R.id.orddet_collection, "field 'orddet_collection'", TextView.class);
    orddetCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.historyorddet_ll = Utils.findRequiredViewAsType(source, R.id.historyorddet_ll, "field 'historyorddet_ll'", LinearLayout.class);
    target.ll_pt_grop = Utils.findRequiredViewAsType(source, R.id.ll_pt_grop, "field 'll_pt_grop'", LinearLayout.class);
    target.historyord_dj_start = Utils.findRequiredViewAsType(source, R.id.historyord_dj_start, "field 'historyord_dj_start'", TextView.class);
    target.historyord_dj_end = Utils.findRequiredViewAsType(source, R.id.historyord_dj_end, "field 'historyord_dj_end'", TextView.class);
    target.orddetSub = Utils.findRequiredViewAsType(source, R.id.orddet_sub, "field 'orddetSub'", TextView.class);
    // Only a listener is attached here, with no field, so the activity can react to this view by
    // id without holding it.
    view = Utils.findRequiredView(source, R.id.orddet_back, "method 'onViewClicked'");
    orddetBackView = view;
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
    HistoryOrdDetActivity target = this.target;
    // A null target means unbind() already ran, and throwing makes a double unbind visible instead
    // of letting it pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orddet_headll = null;
    target.orddetMydriver = null;
    target.orddetHead = null;
    target.orddetName = null;
    target.orddetStartsll = null;
    target.orddetDjcs = null;
    target.orddetId = null;
    target.orddetModel = null;
    target.orddetdfStartstips = null;
    target.orddetdfStartstipsline = null;
    target.orddet_collection = null;
    target.historyorddet_ll = null;
    target.ll_pt_grop = null;
    target.historyord_dj_start = null;
    target.historyord_dj_end = null;
    target.orddetSub = null;

    // The anonymous listeners capture the activity, so clearing them removes the views' path back
    // to it. The private references are then dropped too.
    orddetMydriverView.setOnClickListener(null);
    orddetMydriverView = null;
    orddetdfStartstipsView.setOnClickListener(null);
    orddetdfStartstipsView = null;
    orddetCollectionView.setOnClickListener(null);
    orddetCollectionView = null;
    orddetBackView.setOnClickListener(null);
    orddetBackView = null;
  }
}
