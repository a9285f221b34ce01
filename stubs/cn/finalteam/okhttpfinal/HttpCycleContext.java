/*
 * Stand-in for the OkHttpFinal HTTP library (cn.finalteam.okhttpfinal): the owner of requests,
 * an Activity or Fragment. Its key names the owner; the stand-in never cancels by it.
 */
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
