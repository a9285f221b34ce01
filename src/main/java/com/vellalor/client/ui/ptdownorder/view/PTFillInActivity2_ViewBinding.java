/*
 * Binds the views of the order-filling screen to fields of a PTFillInActivity2 and routes clicks
 * on twelve of those views to its single onViewClicked method. Construction looks up each view by
 * resource id under a root view, casts it where the activity keeps a typed field, and attaches a
 * debouncing click listener where a click is wired. The class keeps its own untyped references to
 * every clickable view. unbind later clears the activity's fields, then uses those references to
 * detach the listeners, and may run only once.
 */
package com.vellalor.client.ui.ptdownorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

/**
 * Implements Butter Knife's Unbinder, so the activity holds this object and calls unbind when its
 * views go away.
 */
public class PTFillInActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private PTFillInActivity2 target;

  /**
   * Each View field below keeps the clickable view as found, before any cast. unbind needs these
   * to remove listeners because it clears the activity's own fields first.
   */
  private View fillinCanpindanView;

  private View fillinGoodfromView;

  private View fillinGoodfromchooseView;

  private View fillinGoodtoView;

  private View fillinGoodtochooseView;

  private View fillinUnknowjiageView;

  private View fillinXiadanView;

  private View fillinReceivechickphoneView;

  private View tvBwbTimeView;

  private View tvJgbView;

  /**
   * fillin_back, fillin_ll and fillin_receivechickphone get no field on the activity. The
   * references kept here are the only ones this binding holds for them.
   */
  private View fillinBackView;

  private View fillinLlView;

  @UiThread
  public PTFillInActivity2_ViewBinding(PTFillInActivity2 target) {
    // Uses the window's decor view as the search root, so every id is looked up in the whole
    // window. The activity's layout must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PTFillInActivity2_ViewBinding(final PTFillInActivity2 target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws when the id is absent under source or the view
    // is not a TextView. The quoted text only labels the error message.
    target.fillinToptip = Utils.findRequiredViewAsType(source, R.id.fillin_toptip, "field 'fillinToptip'", TextView.class);
    // Clickable views take two steps: a plain lookup, then a cast for the typed field. The uncast
    // view is stored so the listener can be added and later removed.
    view = Utils.findRequiredView(source, R.id.fillin_canpindan, "field 'fillinCanpindan' and method 'onViewClicked'");
    target.fillinCanpindan = Utils.castView(view, R.id.fillin_canpindan, "field 'fillinCanpindan'", TextView.class);
    fillinCanpindanView = view;
    // The anonymous listener captures the final target, so the view holds the activity alive until
    // unbind removes it. A repeat click that comes before the listener re-enables is ignored by
    // DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every wired view calls the same method with the clicked view. onViewClicked must tell
        // callers apart from that argument, so a new clickable id also needs handling there.
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handling are found and cast in one call and get no listener.
    target.fillinnameLl = Utils.findRequiredViewAsType(source, R.id.fillinname_ll, "field 'fillinnameLl'", LinearLayout.class);
    target.fillinGoodname = Utils.findRequiredViewAsType(source, R.id.fillin_goodname, "field 'fillinGoodname'", EditText.class);
    target.fillinGoodfromll = Utils.findRequiredViewAsType(source, R.id.fillin_goodfromll, "field 'fillinGoodfromll'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fillin_goodfrom, "field 'fillinGoodfrom' and method 'onViewClicked'");
    target.fillinGoodfrom = Utils.castView(view, R.id.fillin_goodfrom, "field 'fillinGoodfrom'", TextView.class);
    fillinGoodfromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fillin_goodfromchoose, "field 'fillinGoodfromchoose' and method 'onViewClicked'");
    target.fillinGoodfromchoose = Utils.castView(view, R.id.fillin_goodfromchoose, "field 'fillinGoodfromchoose'", TextView.class);
    fillinGoodfromchooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Content and phone fields are bound without listeners. Only fillin_goodto and
    // fillin_goodtochoose on the destination side are clickable.
    target.fillinPdcontentll = Utils.findRequiredViewAsType(source, R.id.fillin_pdcontentll, "field 'fillinPdcontentll'", LinearLayout.class);
    target.fillinPdcontent = Utils.findRequiredViewAsType(source, R.id.fillin_pdcontent, "field 'fillinPdcontent'", EditText.class);
    target.fillinReceivephone = Utils.findRequiredViewAsType(source, R.id.fillin_receivephone, "field 'fillinReceivephone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fillin_goodto, "field 'fillinGoodto' and method 'onViewClicked'");
    target.fillinGoodto = Utils.castView(view, R.id.fillin_goodto, "field 'fillinGoodto'", TextView.class);
    fillinGoodtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fillin_goodtochoose, "field 'fillinGoodtochoose' and method 'onViewClicked'");
    target.fillinGoodtochoose = Utils.castView(view, R.id.fillin_goodtochoose, "field 'fillinGoodtochoose'", TextView.class);
    fillinGoodtochooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fillinDpdll = Utils.findRequiredViewAsType(source, R.id.fillin_dpdll, "field 'fillinDpdll'", LinearLayout.class);
    target.fillinTime = Utils.findRequiredViewAsType(source, R.id.fillin_time, "field 'fillinTime'", EditText.class);
    target.fillinPdjiage = Utils.findRequiredViewAsType(source, R.id.fillin_pdjiage, "field 'fillinPdjiage'", TextView.class);
    target.fillinPricemessll = Utils.findRequiredViewAsType(source, R.id.fillin_pricemessll, "field 'fillinPricemessll'", LinearLayout.class);
    target.fillinDistance = Utils.findRequiredViewAsType(source, R.id.fillin_distance, "field 'fillinDistance'", TextView.class);
    target.fillinWeight = Utils.findRequiredViewAsType(source, R.id.fillin_weight, "field 'fillinWeight'", EditText.class);
    target.fillinJiagell = Utils.findRequiredViewAsType(source, R.id.fillin_jiagell, "field 'fillinJiagell'", LinearLayout.class);
    target.fillinJiage = Utils.findRequiredViewAsType(source, R.id.fillin_jiage, "field 'fillinJiage'", EditText.class);
    // The unknown-price toggle is one of the wired views, so it reaches onViewClicked like the
    // order button below.
    view = Utils.findRequiredView(source, R.id.fillin_unknowjiage, "field 'fillinUnknowjiage' and method 'onViewClicked'");
    target.fillinUnknowjiage = Utils.castView(view, R.id.fillin_unknowjiage, "field 'fillinUnknowjiage'", TextView.class);
    fillinUnknowjiageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fillinBcxx = Utils.findRequiredViewAsType(source, R.id.fillin_bcxx, "field 'fillinBcxx'", EditText.class);
    target.fillinDj = Utils.findRequiredViewAsType(source, R.id.fillin_dj, "field 'fillinDj'", TextView.class);
    target.fillinPsf = Utils.findRequiredViewAsType(source, R.id.fillin_psf, "field 'fillinPsf'", TextView.class);
    target.fillinZj = Utils.findRequiredViewAsType(source, R.id.fillin_zj, "field 'fillinZj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fillin_xiadan, "field 'fillinXiadan' and method 'onViewClicked'");
    target.fillinXiadan = Utils.castView(view, R.id.fillin_xiadan, "field 'fillinXiadan'", TextView.class);
    fillinXiadanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The snake_case fields here bind the same way as the camelCase ones above; only the field
    // names differ.
    target.iv_type_one = Utils.findRequiredViewAsType(source, R.id.iv_type_one, "field 'iv_type_one'", ImageView.class);
    target.iv_type_two = Utils.findRequiredViewAsType(source, R.id.iv_type_two, "field 'iv_type_two'", ImageView.class);
    target.ll_send_adress = Utils.findRequiredViewAsType(source, R.id.ll_send_adress, "field 'll_send_adress'", RelativeLayout.class);
    target.ll_bwb = Utils.findRequiredViewAsType(source, R.id.ll_bwb, "field 'll_bwb'", LinearLayout.class);
    target.gv_type = Utils.findRequiredViewAsType(source, R.id.gv_type, "field 'gv_type'", GridView.class);
    target.tv_fillin_goodname = Utils.findRequiredViewAsType(source, R.id.tv_fillin_goodname, "field 'tv_fillin_goodname'", TextView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.ll_bwb_time = Utils.findRequiredViewAsType(source, R.id.ll_bwb_time, "field 'll_bwb_time'", LinearLayout.class);
    // tv_bwb_time is the only clickable view in this group; its container ll_bwb_time and the
    // related edit texts are plain fields.
    view = Utils.findRequiredView(source, R.id.tv_bwb_time, "field 'tv_bwb_time' and method 'onViewClicked'");
    target.tv_bwb_time = Utils.castView(view, R.id.tv_bwb_time, "field 'tv_bwb_time'", TextView.class);
    tvBwbTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_bwb_content = Utils.findRequiredViewAsType(source, R.id.et_bwb_content, "field 'et_bwb_content'", EditText.class);
    target.et_bwb_small_money = Utils.findRequiredViewAsType(source, R.id.et_bwb_small_money, "field 'et_bwb_small_money'", EditText.class);
    target.bwb_content_num = Utils.findRequiredViewAsType(source, R.id.bwb_content_num, "field 'bwb_content_num'", TextView.class);
    target.fillin_end_phone = Utils.findRequiredViewAsType(source, R.id.fillin_end_phone, "field 'fillin_end_phone'", TextView.class);
    // tv_jgb is the last view that gets both a typed field and a listener.
    view = Utils.findRequiredView(source, R.id.tv_jgb, "field 'tv_jgb' and method 'onViewClicked'");
    target.tv_jgb = Utils.castView(view, R.id.tv_jgb, "field 'tv_jgb'", TextView.class);
    tvJgbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, because no field receives this view. A failure
    // message then points at the click binding.
    view = Utils.findRequiredView(source, R.id.fillin_back, "method 'onViewClicked'");
    fillinBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same listener-only pattern as fillin_back. The view is found as a plain View and never cast.
    view = Utils.findRequiredView(source, R.id.fillin_ll, "method 'onViewClicked'");
    fillinLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last listener-only view. After this the constructor returns, with every required view found
    // and twelve listeners attached.
    view = Utils.findRequiredView(source, R.id.fillin_receivechickphone, "method 'onViewClicked'");
    fillinReceivechickphoneView = view;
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
    // The target is read into a local and this.target is nulled before any clearing, so a second
    // call throws right away instead of clearing twice.
    PTFillInActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity release its views. Any activity code that reads these
    // fields after unbind gets null.
    target.fillinToptip = null;
    target.fillinCanpindan = null;
    target.fillinnameLl = null;
    target.fillinGoodname = null;
    target.fillinGoodfromll = null;
    target.fillinGoodfrom = null;
    target.fillinGoodfromchoose = null;
    target.fillinPdcontentll = null;
    target.fillinPdcontent = null;
    target.fillinReceivephone = null;
    target.fillinGoodto = null;
    target.fillinGoodtochoose = null;
    target.fillinDpdll = null;
    target.fillinTime = null;
    target.fillinPdjiage = null;
    target.fillinPricemessll = null;
    target.fillinDistance = null;
    target.fillinWeight = null;
    target.fillinJiagell = null;
    target.fillinJiage = null;
    target.fillinUnknowjiage = null;
    target.fillinBcxx = null;
    target.fillinDj = null;
    target.fillinPsf = null;
    target.fillinZj = null;
    target.fillinXiadan = null;
    target.iv_type_one = null;
    target.iv_type_two = null;
    target.ll_send_adress = null;
    target.ll_bwb = null;
    target.gv_type = null;
    target.tv_fillin_goodname = null;
    target.tv_remarks = null;
    target.ll_bwb_time = null;
    target.tv_bwb_time = null;
    target.et_bwb_content = null;
    target.et_bwb_small_money = null;
    target.bwb_content_num = null;
    target.fillin_end_phone = null;
    target.tv_jgb = null;

    // Listeners are removed through this class's own references because the activity's fields are
    // already null. Each removal breaks the view-to-listener-to-activity chain before the
    // reference is dropped.
    fillinCanpindanView.setOnClickListener(null);
    fillinCanpindanView = null;
    fillinGoodfromView.setOnClickListener(null);
    fillinGoodfromView = null;
    fillinGoodfromchooseView.setOnClickListener(null);
    fillinGoodfromchooseView = null;
    fillinGoodtoView.setOnClickListener(null);
    fillinGoodtoView = null;
    fillinGoodtochooseView.setOnClickListener(null);
    fillinGoodtochooseView = null;
    fillinUnknowjiageView.setOnClickListener(null);
    fillinUnknowjiageView = null;
    fillinXiadanView.setOnClickListener(null);
    fillinXiadanView = null;
    tvBwbTimeView.setOnClickListener(null);
    tvBwbTimeView = null;
    tvJgbView.setOnClickListener(null);
    tvJgbView = null;
    // The three listener-only views are cleared the same way, since they have no activity field to
    // null.
    fillinBackView.setOnClickListener(null);
    fillinBackView = null;
    fillinLlView.setOnClickListener(null);
    fillinLlView = null;
    // The last view to be cleared. After this the binding holds no views and no target, and any
    // later call fails at the null check.
    fillinReceivechickphoneView.setOnClickListener(null);
    fillinReceivechickphoneView = null;
  }
}
