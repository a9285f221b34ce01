/*
 * Fills 43 view fields of PTFillInActivity from one view tree and routes clicks on eleven views to
 * a single handler, onViewClicked(View), which receives the clicked view. Seven of the clickable
 * views are also activity fields. The other four are held only by this binding. Every clickable
 * view is kept in a private field so that unbind() can detach its listener after nulling the
 * activity's fields. The constructor must finish before the activity reads any bound field, and
 * unbind() may run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class PTFillInActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind(). A null value marks the binding as
     * already released.
     */
    private PTFillInActivity target;
    /**
     * Each of these eleven fields holds one click target only so that unbind() can remove its
     * listener. The views are not used anywhere else in this class.
     */
    private View fillinCanpindanView;
    private View fillinGoodfromView;
    private View fillinGoodfromchooseView;
    private View fillinGoodtoView;
    private View fillinGoodtochooseView;
    private View fillinUnknowjiageView;
    private View fillinXiadanView;
    /**
     * These last four click targets have no matching field in the activity, so this binding holds
     * the only reference unbind() can use for them.
     */
    private View fillinBackView;
    private View fillinLlView;
    private View fillinSendchickphoneView;
    private View fillinReceivechickphoneView;

    @UiThread
    public PTFillInActivity_ViewBinding(final PTFillInActivity target) {
        // Binds against the decor view, so an id anywhere in the window's hierarchy can be found.
        // If this is called before the layout is inflated, the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PTFillInActivity_ViewBinding(final PTFillInActivity target, View source) {
        this.target = target;
        // Plain fields use findRequiredViewAsType, which does the lookup and the class check in
        // one call. A missing id or a view of another class raises IllegalStateException naming
        // the quoted field.
        target.fillinToptip = Utils.findRequiredViewAsType(source, R.id.fillin_toptip, "field 'fillinToptip'", TextView.class);
        // One local is reused for every clickable view. Its value is copied into the matching
        // private field before the next lookup overwrites it.
        View view;
        // A view that is both a field and a click target is first fetched untyped, then cast for
        // the activity's field. The untyped reference is kept for unbinding, and the error text
        // mentions both uses.
        view = Utils.findRequiredView(source, R.id.fillin_canpindan, "field 'fillinCanpindan' and method 'onViewClicked'");
        target.fillinCanpindan = Utils.castView(view, R.id.fillin_canpindan, "field 'fillinCanpindan'", TextView.class);
        fillinCanpindanView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main
        // thread has re-enabled clicks after the previous debounced click. A quick double tap
        // therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this class calls the same handler with the clicked view.
                // Telling the eleven sources apart is left entirely to the activity.
                target.onViewClicked(p0);
            }
        });
        target.fillinnameLl = Utils.findRequiredViewAsType(source, R.id.fillinname_ll, "field 'fillinnameLl'", LinearLayout.class);
        target.fillinGoodname = Utils.findRequiredViewAsType(source, R.id.fillin_goodname, "field 'fillinGoodname'", EditText.class);
        target.fillinSendnametip = Utils.findRequiredViewAsType(source, R.id.fillin_sendnametip, "field 'fillinSendnametip'", TextView.class);
        target.fillinSendname = Utils.findRequiredViewAsType(source, R.id.fillin_sendname, "field 'fillinSendname'", EditText.class);
        target.fillinSendll = Utils.findRequiredViewAsType(source, R.id.fillin_sendll, "field 'fillinSendll'", LinearLayout.class);
        target.fillinGoodfromll = Utils.findRequiredViewAsType(source, R.id.fillin_goodfromll, "field 'fillinGoodfromll'", LinearLayout.class);
        target.fillinSendphone = Utils.findRequiredViewAsType(source, R.id.fillin_sendphone, "field 'fillinSendphone'", EditText.class);
        // Same fetch, cast and listener steps as above. The assignment to the private field must
        // stay, or unbind() dereferences null when it detaches listeners.
        view = Utils.findRequiredView(source, R.id.fillin_goodfrom, "field 'fillinGoodfrom' and method 'onViewClicked'");
        target.fillinGoodfrom = Utils.castView(view, R.id.fillin_goodfrom, "field 'fillinGoodfrom'", TextView.class);
        fillinGoodfromView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillinGoodfromtip = Utils.findRequiredViewAsType(source, R.id.fillin_goodfromtip, "field 'fillinGoodfromtip'", TextView.class);
        // The choose view gets its own listener, separate from the goodfrom view above, even
        // though both call the same handler.
        view = Utils.findRequiredView(source, R.id.fillin_goodfromchoose, "field 'fillinGoodfromchoose' and method 'onViewClicked'");
        target.fillinGoodfromchoose = Utils.castView(view, R.id.fillin_goodfromchoose, "field 'fillinGoodfromchoose'", TextView.class);
        fillinGoodfromchooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillinPdcontentll = Utils.findRequiredViewAsType(source, R.id.fillin_pdcontentll, "field 'fillinPdcontentll'", LinearLayout.class);
        target.fillinPdcontent = Utils.findRequiredViewAsType(source, R.id.fillin_pdcontent, "field 'fillinPdcontent'", EditText.class);
        target.fillinReceivell = Utils.findRequiredViewAsType(source, R.id.fillin_receivell, "field 'fillinReceivell'", LinearLayout.class);
        target.fillinReceivename = Utils.findRequiredViewAsType(source, R.id.fillin_receivename, "field 'fillinReceivename'", EditText.class);
        target.fillinReceivephone = Utils.findRequiredViewAsType(source, R.id.fillin_receivephone, "field 'fillinReceivephone'", EditText.class);
        target.fillinGoodtotip = Utils.findRequiredViewAsType(source, R.id.fillin_goodtotip, "field 'fillinGoodtotip'", TextView.class);
        // The receiving-side pair (goodto and goodtochoose) repeats the pattern of the goodfrom
        // pair, each with its own private reference.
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
        target.fillinMphll = Utils.findRequiredViewAsType(source, R.id.fillin_mphll, "field 'fillinMphll'", LinearLayout.class);
        target.fillinMph = Utils.findRequiredViewAsType(source, R.id.fillin_mph, "field 'fillinMph'", EditText.class);
        target.fillinDpdll = Utils.findRequiredViewAsType(source, R.id.fillin_dpdll, "field 'fillinDpdll'", LinearLayout.class);
        target.fillinTime = Utils.findRequiredViewAsType(source, R.id.fillin_time, "field 'fillinTime'", EditText.class);
        target.fillinPdjiage = Utils.findRequiredViewAsType(source, R.id.fillin_pdjiage, "field 'fillinPdjiage'", TextView.class);
        target.fillinPricemessll = Utils.findRequiredViewAsType(source, R.id.fillin_pricemessll, "field 'fillinPricemessll'", LinearLayout.class);
        target.fillinDistance = Utils.findRequiredViewAsType(source, R.id.fillin_distance, "field 'fillinDistance'", TextView.class);
        target.fillinWeight = Utils.findRequiredViewAsType(source, R.id.fillin_weight, "field 'fillinWeight'", EditText.class);
        target.fillinJiagell = Utils.findRequiredViewAsType(source, R.id.fillin_jiagell, "field 'fillinJiagell'", LinearLayout.class);
        target.fillinJiage = Utils.findRequiredViewAsType(source, R.id.fillin_jiage, "field 'fillinJiage'", EditText.class);
        // This is a TextView field that also takes clicks. Its listener is removed in unbind()
        // along with the others.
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
        target.fillinPrice = Utils.findRequiredViewAsType(source, R.id.fillin_price, "field 'fillinPrice'", TextView.class);
        target.fillinDj = Utils.findRequiredViewAsType(source, R.id.fillin_dj, "field 'fillinDj'", TextView.class);
        target.fillinPsf = Utils.findRequiredViewAsType(source, R.id.fillin_psf, "field 'fillinPsf'", TextView.class);
        target.fillinZj = Utils.findRequiredViewAsType(source, R.id.fillin_zj, "field 'fillinZj'", TextView.class);
        // This is the last view that is both an activity field and a click target. Views after it
        // are either plain fields or click-only.
        view = Utils.findRequiredView(source, R.id.fillin_xiadan, "field 'fillinXiadan' and method 'onViewClicked'");
        target.fillinXiadan = Utils.castView(view, R.id.fillin_xiadan, "field 'fillinXiadan'", TextView.class);
        fillinXiadanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_phone_fa = Utils.findRequiredViewAsType(source, R.id.tv_phone_fa, "field 'tv_phone_fa'", TextView.class);
        target.ll_fillin_receivename = Utils.findRequiredViewAsType(source, R.id.ll_fillin_receivename, "field 'll_fillin_receivename'", LinearLayout.class);
        target.llfillin_sendnametip = Utils.findRequiredViewAsType(source, R.id.llfillin_sendnametip, "field 'llfillin_sendnametip'", LinearLayout.class);
        // gv_type is the only GridView bound here. It is just looked up, and no adapter or item
        // listener is attached by this binding.
        target.gv_type = Utils.findRequiredViewAsType(source, R.id.gv_type, "field 'gv_type'", GridView.class);
        target.tv_fillin_goodname = Utils.findRequiredViewAsType(source, R.id.tv_fillin_goodname, "field 'tv_fillin_goodname'", TextView.class);
        target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
        // From here on, the views are click targets only. The description names just the method,
        // and no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.fillin_back, "method 'onViewClicked'");
        fillinBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillin_ll, "method 'onViewClicked'");
        fillinLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillin_sendchickphone, "method 'onViewClicked'");
        fillinSendchickphoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Adding a click binding means adding a private field above, this lookup-and-listener
        // block, and a matching pair of lines in unbind(). Without all three, the listener is left
        // attached after unbinding.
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
        PTFillInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting this to null is what a later call detects at the check above.
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree. Activity code that
        // reads these fields after unbind() will get null.
        target.fillinToptip = null;
        target.fillinCanpindan = null;
        target.fillinnameLl = null;
        target.fillinGoodname = null;
        target.fillinSendnametip = null;
        target.fillinSendname = null;
        target.fillinSendll = null;
        target.fillinGoodfromll = null;
        target.fillinSendphone = null;
        target.fillinGoodfrom = null;
        target.fillinGoodfromtip = null;
        target.fillinGoodfromchoose = null;
        target.fillinPdcontentll = null;
        target.fillinPdcontent = null;
        target.fillinReceivell = null;
        target.fillinReceivename = null;
        target.fillinReceivephone = null;
        target.fillinGoodtotip = null;
        target.fillinGoodto = null;
        target.fillinGoodtochoose = null;
        target.fillinMphll = null;
        target.fillinMph = null;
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
        target.fillinPrice = null;
        target.fillinDj = null;
        target.fillinPsf = null;
        target.fillinZj = null;
        target.fillinXiadan = null;
        target.tv_phone_fa = null;
        target.ll_fillin_receivename = null;
        target.llfillin_sendnametip = null;
        target.gv_type = null;
        target.tv_fillin_goodname = null;
        target.tv_remarks = null;

        // Each anonymous listener captures the activity through target. Removing it keeps the
        // views from holding the activity after unbinding, and nulling the private field drops
        // this binding's hold on the view.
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
        fillinBackView.setOnClickListener(null);
        fillinBackView = null;
        fillinLlView.setOnClickListener(null);
        fillinLlView = null;
        fillinSendchickphoneView.setOnClickListener(null);
        fillinSendchickphoneView = null;
        fillinReceivechickphoneView.setOnClickListener(null);
        fillinReceivechickphoneView = null;
    }
}
