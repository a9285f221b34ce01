/*
 * Wraps android.util.Log so every level, with or without a Throwable, passes through one switch,
 * and each method logs only when log_debug is true.
 */
package com.client.qilin.tool;

import android.util.Log;

/**
 * Log的工具类，可以统一的开启关闭log的输出
 */
public class LogUtil {
	/**
	 * As a final false constant this turns every method here into a no-op; turning logging on
	 * needs a rebuild, and call sites still build their message strings either way.
	 */
	public static final boolean log_debug = false;//是否开启log的debug模式

	public static void showVLog(String tag, String mess){
		if(log_debug){
			Log.v(tag, mess);
		}
	}
	
	public static void showVLog(String tag, String mess,Throwable tr){
		if(log_debug){
			Log.v(tag, mess,tr);
		}
	}
	
	public static void showDLog(String tag, String mess){
		if(log_debug){
			Log.d(tag, mess);
		}
	}
	
	public static void showDLog(String tag, String mess,Throwable tr){
		if(log_debug){
			Log.d(tag, mess,tr);
		}
	}
	
	
	public static void showILog(String tag, String mess){
		if(log_debug){
			Log.i(tag, mess);
		}
	}
	
	public static void showILog(String tag, String mess,Throwable tr){
		if(log_debug){
			Log.i(tag, mess,tr);
		}
	}
	
	
	public static void showWLog(String tag, String mess){
		if(log_debug){
			Log.w(tag, mess);
		}
	}
	
	public static void showWLog(String tag, String mess,Throwable tr){
		if(log_debug){
			Log.w(tag, mess,tr);
		}
	}
	
	
	public static void showELog(String tag, String mess){
		if(log_debug){
			Log.e(tag, mess);
		}
	}
	
	public static void showELog(String tag, String mess,Throwable tr){
		if(log_debug){
			Log.e(tag, mess,tr);
		}
	}
}
