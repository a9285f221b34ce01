/*
 * Looks up three views of PTCityLineActivity by resource id and stores them in the activity's
 * fields, then wires a debounced click on the back view to the no-argument onViewClicked().
 * unbind() undoes both steps. The one-argument constructor searches the window's decor view, so it
 * has to run after the content view is set; before that, each required lookup throws.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class PTCityLineActivity_ViewBinding implements Unbinder {
    private PTCityLineActivity target;
    /**
     * This is the only reference to the back view, because the activity has no field for it;
     * unbind() needs it to detach the listener.
     */
    private View carlineBackView;

    @UiThread
    public PTCityLineActivity_ViewBinding(final PTCityLineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PTCityLineActivity_ViewBinding(final PTCityLineActivity target, View source) {
        this.target = target;
        target.carline_list = Utils.findRequiredViewAsType(source, R.id.carline_list, "field 'carline_list'", ListView.class);
        target.carlineBar = Utils.findRequiredViewAsType(source, R.id.carline_bar, "field 'carlineBar'", RelativeLayout.class);
        target.carline_tv = Utils.findRequiredViewAsType(source, R.id.carline_tv, "field 'carline_tv'", TextView.class);
        View view;
        // findRequiredView throws IllegalStateException if the id is missing from source, and the
        // quoted text names the binding in that message.
        view = Utils.findRequiredView(source, R.id.carline_back, "method 'onViewClicked'");
        carlineBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PTCityLineActivity target = this.target;
        // target is cleared before anything else, so a second unbind() fails here instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carline_list = null;
        target.carlineBar = null;
        target.carline_tv = null;

        carlineBackView.setOnClickListener(null);
        carlineBackView = null;
    }
}
