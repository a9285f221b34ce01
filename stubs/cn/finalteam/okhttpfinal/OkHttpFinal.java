/*
 * Stand-in for the OkHttpFinal HTTP library (cn.finalteam.okhttpfinal): the singleton that
 * init() sets up with the OkHttp 3 client that HttpRequest sends through.
 */
package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();
    private OkHttpClient client;

    private OkHttpFinal() {
    }

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        client = new OkHttpClient();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        return client;
    }
}
