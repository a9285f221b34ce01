/*
 * Stand-in for the OkHttpFinal HTTP library (cn.finalteam.okhttpfinal): the callback of one
 * request. HttpRequest calls onStart, then onSuccess(body) or onFailure(code, message), then
 * always onFinish, all on the main thread. onSuccess is protected, as the callers override it.
 */
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {

    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
