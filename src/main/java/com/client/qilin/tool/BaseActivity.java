/*
 * Base screen that gives subclasses a lazily made Handler, toasts, a non-cancelable loading
 * dialog, queued text-to-speech and keyboard control, plus the HTTP task key required by
 * MyHttpCycleContext. onCreate sets activity and context before anything else runs. onDestroy
 * closes the dialog, shuts down speech and pops the screen from ActivityJumpControl, so a subclass
 * that pushes itself there, as SearchLocationActivity does, is popped here.
 */
package com.client.qilin.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * 所有页面的基类：提示、加载框、语音播报、网络请求的生命周期标识
 */
public class BaseActivity extends FragmentActivity implements MyHttpCycleContext {

    /**
     * Built from this object's hashCode, so each live screen normally gets its own key for the
     * requests it tags.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    protected Activity activity;
    protected Context context;
    private Handler handler;
    private ProgressDialog loading;
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code that runs during it already sees these fields.
        activity = this;
        context = this;
        super.onCreate(savedInstanceState);
    }

    public Handler getHandler() {
        if (handler == null) {
            // The no-argument Handler binds to the looper of the calling thread, so the first call
            // decides which thread runs posted work.
            handler = new Handler();
        }
        return handler;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showloading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
            loading.setCancelable(false);
        }
        // isFinishing keeps the dialog from opening on a screen that is closing; the isShowing
        // check stops repeated calls from stacking dialogs.
        if (!isFinishing() && !loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissloading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * 语音播报
     */
    public void showtts(final String text) {
        if (tts == null) {
            // On the first call, the engine is created and this text is spoken from onInit once
            // setup reports SUCCESS; if setup fails, nothing is said.
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setLanguage(Locale.CHINA);
                        tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
                    }
                }
            });
        } else {
            // Later calls use QUEUE_ADD, so the text waits behind anything still being spoken.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    /**
     * 显示或隐藏软键盘
     */
    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (show) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else if (focus != null) {
            // Hiding needs the focused view's window token, so nothing happens when no view has
            // focus.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Closed before the window goes away, so the dialog does not outlive its screen.
        dismissloading();
        if (tts != null) {
            // Releases the speech engine that showtts created, if it was ever used.
            tts.shutdown();
        }
        ActivityJumpControl.getInstance(this).popActivity(this);
        super.onDestroy();
    }
}
