/*
 * Fills 19 view fields of PTFillinCityOrdActivity and attaches debounced click listeners to seven
 * views. All seven call onViewClicked(View) with the clicked view. Three of the clickable views
 * also become activity fields, and the other four are reachable only through this binding's
 * private references. unbind() nulls the fields first and then detaches each listener, so it can
 * run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class PTFillinCityOrdActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(), which nulls it so that a second call throws.
     */
    private PTFillinCityOrdActivity target;
    /**
     * Each of these seven fields keeps one click target so that unbind() can remove its listener.
     */
    private View fillincityordCanpindanView;
    private View imBtnPopView;
    /**
     * The private name differs from the activity field fillin_xiadan. Both refer to the same view
     * object fetched from the fillin_xiadan id.
     */
    private View fillinXiadanView;
    private View fillincityordBackView;
    private View fillincityordTimellView;
    private View fillinSendchickphoneView;
    private View fillinReceivechickphoneView;

    @UiThread
    public PTFillinCityOrdActivity_ViewBinding(final PTFillinCityOrdActivity target) {
        // Searches the whole window's decor view, so the content view must already be set, or the
        // first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PTFillinCityOrdActivity_ViewBinding(final PTFillinCityOrdActivity target, View source) {
        this.target = target;
        View view;
        // A field that also takes clicks is fetched untyped, cast to TextView for the activity,
        // and kept untyped for unbinding. A type mismatch throws from castView.
        view = Utils.findRequiredView(source, R.id.fillincityord_canpindan, "field 'fillincityordCanpindan' and method 'onViewClicked'");
        target.fillincityordCanpindan = Utils.castView(view, R.id.fillincityord_canpindan, "field 'fillincityordCanpindan'", TextView.class);
        fillincityordCanpindanView = view;
        // The debounced listener drops a click that arrives before the main thread has re-enabled
        // clicks after the previous debounced click, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The inputs are bound with findRequiredViewAsType, which throws if an id is missing or
        // the view is not an EditText.
        target.fillincityordWeight = Utils.findRequiredViewAsType(source, R.id.fillincityord_weight, "field 'fillincityordWeight'", EditText.class);
        target.fillincityordGoodname = Utils.findRequiredViewAsType(source, R.id.fillincityord_goodname, "field 'fillincityordGoodname'", EditText.class);
        target.fillincityordSendname = Utils.findRequiredViewAsType(source, R.id.fillincityord_sendname, "field 'fillincityordSendname'", EditText.class);
        target.fillincityordSendphone = Utils.findRequiredViewAsType(source, R.id.fillincityord_sendphone, "field 'fillincityordSendphone'", EditText.class);
        target.fillincityordReceivename = Utils.findRequiredViewAsType(source, R.id.fillincityord_receivename, "field 'fillincityordReceivename'", EditText.class);
        target.fillincityordReceivephone = Utils.findRequiredViewAsType(source, R.id.fillincityord_receivephone, "field 'fillincityordReceivephone'", EditText.class);
        target.fillincityordBcxx = Utils.findRequiredViewAsType(source, R.id.fillincityord_bcxx, "field 'fillincityordBcxx'", EditText.class);
        target.fillincityordEtime = Utils.findRequiredViewAsType(source, R.id.fillincityord_etime, "field 'fillincityordEtime'", TextView.class);
        target.fillincityordPsf = Utils.findRequiredViewAsType(source, R.id.fillincityord_psf, "field 'fillincityordPsf'", TextView.class);
        target.et_distance_money = Utils.findRequiredViewAsType(source, R.id.et_distance_money, "field 'et_distance_money'", EditText.class);
        // These ids share resource names with ones bound for PTFillInActivity. Each lookup
        // searches only source, so the two layouts do not interfere.
        target.fillinPrice = Utils.findRequiredViewAsType(source, R.id.fillin_price, "field 'fillinPrice'", TextView.class);
        // castView checks that this view is an ImageView. Its listener feeds the same handler as
        // the text views.
        view = Utils.findRequiredView(source, R.id.im_btn_pop, "field 'im_btn_pop' and method 'onViewClicked'");
        target.im_btn_pop = Utils.castView(view, R.id.im_btn_pop, "field 'im_btn_pop'", ImageView.class);
        imBtnPopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_need_car = Utils.findRequiredViewAsType(source, R.id.tv_need_car, "field 'tv_need_car'", TextView.class);
        target.tv_cat_explain = Utils.findRequiredViewAsType(source, R.id.tv_cat_explain, "field 'tv_cat_explain'", TextView.class);
        // The error description quotes the field name fillin_xiadan as it is spelled in the
        // activity.
        view = Utils.findRequiredView(source, R.id.fillin_xiadan, "field 'fillin_xiadan' and method 'onViewClicked'");
        target.fillin_xiadan = Utils.castView(view, R.id.fillin_xiadan, "field 'fillin_xiadan'", TextView.class);
        fillinXiadanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llfillincityord_sendname = Utils.findRequiredViewAsType(source, R.id.llfillincityord_sendname, "field 'llfillincityord_sendname'", LinearLayout.class);
        target.llfillincityord_receivename = Utils.findRequiredViewAsType(source, R.id.llfillincityord_receivename, "field 'llfillincityord_receivename'", LinearLayout.class);
        target.tv_titel_name = Utils.findRequiredViewAsType(source, R.id.tv_titel_name, "field 'tv_titel_name'", TextView.class);
        // The remaining four views are click-only. Dropping their private field assignment would
        // make unbind() fail on a null reference.
        view = Utils.findRequiredView(source, R.id.fillincityord_back, "method 'onViewClicked'");
        fillincityordBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillincityord_timell, "method 'onViewClicked'");
        fillincityordTimellView = view;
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
        // This is the last of the seven listeners. Each one added here needs a matching
        // detach-and-null pair in unbind().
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
        PTFillinCityOrdActivity target = this.target;
        // The check comes first so that a repeated unbind() throws before any field or listener is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the activity's references to the view tree. Activity code reading
        // them after unbind() sees null.
        target.fillincityordCanpindan = null;
        target.fillincityordWeight = null;
        target.fillincityordGoodname = null;
        target.fillincityordSendname = null;
        target.fillincityordSendphone = null;
        target.fillincityordReceivename = null;
        target.fillincityordReceivephone = null;
        target.fillincityordBcxx = null;
        target.fillincityordEtime = null;
        target.fillincityordPsf = null;
        target.et_distance_money = null;
        target.fillinPrice = null;
        target.im_btn_pop = null;
        target.tv_need_car = null;
        target.tv_cat_explain = null;
        target.fillin_xiadan = null;
        target.llfillincityord_sendname = null;
        target.llfillincityord_receivename = null;
        target.tv_titel_name = null;

        // Listeners are removed after the fields are nulled. Each one captures the activity, so
        // leaving it attached would keep the activity reachable from its views.
        fillincityordCanpindanView.setOnClickListener(null);
        fillincityordCanpindanView = null;
        imBtnPopView.setOnClickListener(null);
        imBtnPopView = null;
        fillinXiadanView.setOnClickListener(null);
        fillinXiadanView = null;
        fillincityordBackView.setOnClickListener(null);
        fillincityordBackView = null;
        fillincityordTimellView.setOnClickListener(null);
        fillincityordTimellView = null;
        fillinSendchickphoneView.setOnClickListener(null);
        fillinSendchickphoneView = null;
        fillinReceivechickphoneView.setOnClickListener(null);
        fillinReceivechickphoneView = null;
    }
}
