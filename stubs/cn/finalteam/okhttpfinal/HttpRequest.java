/*
 * Stand-in for the OkHttpFinal HTTP library (cn.finalteam.okhttpfinal): form POSTs sent for real
 * through OkHttp 3 (enqueue). onStart runs at once on the calling (main) thread; onSuccess with
 * the body text (HTTP 2xx) or onFailure (the HTTP code and message, or 1003 and the exception
 * when no response came), then always onFinish, are posted to the main looper.
 * A URL whose host is one of the settings' server.hosts goes to the stand-in server (server.address, and
 * the port it took: stub.server.port) over plain http, whatever the URL's scheme, with the same path
 * and query, its Host header keeping the original host.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import stub.Settings;

public class HttpRequest {
    private static final int ERROR_NO_RESPONSE = 1003;

    public static void post(String url, RequestParams params, final BaseHttpRequestCallback<String> callback) {
        callback.onStart();
        FormBody.Builder form = new FormBody.Builder();
        for (String[] field : params.fields) {
            form.add(field[0], field[1]);
        }
        Request.Builder request = new Request.Builder().post(form.build());
        HttpUrl httpUrl = HttpUrl.get(url);
        if (Arrays.asList(Settings.get("server.hosts", "").split(",")).contains(httpUrl.host())) {
            request.header("Host", httpUrl.host());
            httpUrl = httpUrl.newBuilder()
                    .scheme("http")
                    .host(Settings.get("server.address", "127.0.0.1"))
                    .port(Integer.parseInt(Settings.get("stub.server.port", Settings.get("server.port", "0"))))
                    .build();
        }
        OkHttpFinal.getInstance().getOkHttpClient().newCall(request.url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, ERROR_NO_RESPONSE, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        deliver(callback, true, r.code(), r.body().string());
                    } else {
                        deliver(callback, false, r.code(), r.message());
                    }
                } catch (IOException e) {
                    deliver(callback, false, ERROR_NO_RESPONSE, e.toString());
                }
            }
        });
    }

    private static void deliver(final BaseHttpRequestCallback<String> callback, final boolean success,
                                final int code, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(code, text);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
