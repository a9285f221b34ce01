/*
 * Fragment counterpart of BaseActivity, with toasts, a loading dialog and a per-instance HTTP task
 * key. activity and context are set only in onAttach, so the helpers work only while the fragment
 * is attached.
 */
package com.client.qilin.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment implements MyHttpCycleContext {

    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    protected Activity activity;
    protected Context context;
    private ProgressDialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = context;
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showloading() {
        if (loading == null) {
            // Built on the host activity that onAttach stored; the dialog is made once and then
            // reused.
            loading = new ProgressDialog(activity);
            loading.setMessage("加载中...");
            loading.setCancelable(false);
        }
        // Only the isShowing check applies here, so repeated calls still leave a single dialog.
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissloading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }
}
