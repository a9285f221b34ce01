/*
 * Stand-in for the AMap location SDK: the device's position is the fix in the stub.Settings key
 * "location.fix" (latitude,longitude,city,POI name), read anew for every report. startLocation()
 * posts the first report to the main looper at once; with setOnceLocation(true) that is the only
 * one, otherwise it repeats every interval of the option until stopLocation() or onDestroy().
 * An empty setting gives reports with a non-zero error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(AMapLocation.fromSettings());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
