package com.client.qilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.client.qilin.activity.MainActivity;
import com.client.qilin.fragment.DaijiaFragment;
import com.client.qilin.tool.Futile;
import com.client.qilin.tool.URLManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DaijiaJobsTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void explore() {
        login("13800000001");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.settle(3000);
        AMap map = ((TextureMapView) main.findViewById(R.id.mapView)).getMap();
        for (Marker m : map.getMapScreenMarkers()) {
            System.out.println("MARKER " + m.getTitle());
        }
        System.out.println("TEXTS " + AppRun.texts(main.getWindow().getDecorView()));
    }

    /** Logs a customer in through the server's login path, storing what LoginActivity stores. */
    static String login(String phone) {
        post(URLManager.getAccount(), "phoneno", phone, "latitude", "22.543099", "longitude", "114.057868",
                "requset", "requestsmscode", "company", "深圳市");
        JSONObject r = post(URLManager.getLogin(), "phoneno", phone, "smscode", StubServer.lastSmsCode(phone),
                "latitude", "22.543099", "longitude", "114.057868", "company", "深圳市");
        String[] keys = {"customer_id", "credit", "wechat_pay", "alipay", "unionpay", "mini_charge"};
        for (String key : keys) {
            Futile.saveValue(RuntimeEnvironment.getApplication(), key, r.optString(key));
        }
        Futile.saveValue(RuntimeEnvironment.getApplication(), "loginphone", phone);
        return r.optString("customer_id");
    }

    private static JSONObject post(String url, String... keyValues) {
        RequestParams params = new RequestParams(() -> "test");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addFormDataPart(keyValues[i], keyValues[i + 1]);
        }
        List<String> got = new ArrayList<>();
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String body) {
                got.add(body);
            }
        });
        AppRun.waitUntil(() -> !got.isEmpty());
        try {
            return new JSONObject(got.get(0));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
