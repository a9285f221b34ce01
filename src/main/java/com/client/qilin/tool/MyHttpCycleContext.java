/*
 * Adds a Context getter to OkHttpFinal's HttpCycleContext for request callers.
 */
package com.client.qilin.tool;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext extends HttpCycleContext {

    Context getContext();
}
