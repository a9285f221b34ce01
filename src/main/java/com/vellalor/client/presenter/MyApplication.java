/*
 * Bootstraps the app process and owns the shared location client. onCreate starts the Wilddog sync
 * SDK, the OkHttpFinal HTTP client and SystemParams, and stores this object as the singleton. It
 * then turns on Bugly crash reporting, uploading only from the main process. Screens register one
 * LocationChangeListener at a time. The listener is either handed the cached fix at once or
 * triggers startloc, which lazily builds the AMap client through setgeolocation. Each successful
 * fix writes the city into Constants.ComPany and is forwarded to the current listener, until
 * stoploc clears the listener and destroys the client.
 */
package com.vellalor.client.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.SystemParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.wilddog.wilddogcore.WilddogApp;
import com.wilddog.wilddogcore.WilddogOptions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@SuppressWarnings("all")
public class MyApplication extends TinkerApplication {
    public static final String Wilddog_URL = "https://sync.example/";
    private String TAG = "MyApplication";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Singleton assigned in onCreate, so getInstance returns null until the application has been
     * created.
     */
    public static MyApplication instance;
    /**
     * Last successful fix. It is kept across stoploc and replayed to new listeners only while the
     * client is running.
     */
    private AMapLocation gdlocation = null;
    private boolean isoffchange = true;
    /**
     * Only one listener is held; each setLocChangerLis call replaces the previous one.
     */
    private LocationChangeListener locationChangeListener;

    public MyApplication() {
        // The delegate and loader classes are passed to Tinker by string name, so renaming either
        // class must be mirrored here.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.vellalor.client.tools.SampleApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化野狗sdk
        WilddogOptions options = new WilddogOptions.Builder().setSyncUrl(Wilddog_URL).build();
        WilddogApp.initializeApp(getApplicationContext(), options);

        //httpRequest 框架
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        // A builder with no settings applied, so OkHttpFinal runs with its defaults.
        OkHttpFinal.getInstance().init(builder.build());


        SystemParams.init(this);
        instance = this;

        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // The main process's cmdline equals the package name, so secondary processes do not
        // upload. A null name (cmdline unreadable) is treated as the main process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化SDK
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() also strips the trailing NUL padding,
     * because String.trim removes every char up to U+0020. Any failure is printed and yields null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public AMapLocationClientOption getLocationOption() {
        return locationOption;
    }

    public boolean LocisStarted() {
        return locationClient != null && locationClient.isStarted();
    }

    /**
     * timemillis only takes effect when a new client is built; an existing client keeps its
     * earlier interval.
     */
    public void startloc(long timemillis) {
        LogUtil.showELog(TAG, "开始定位>>>");
        if (locationClient == null) {
            setgeolocation(timemillis);
        }
        // Skips startLocation when the client is already running, so repeated calls do not restart
        // it.
        if (!locationClient.isStarted())
            locationClient.startLocation();
    }

    public void setLocChangerLis(@NonNull LocationChangeListener locationChangeListener, String ACTTAG) {
        this.locationChangeListener = null;
        this.locationChangeListener = locationChangeListener;
        LogUtil.showELog(TAG, "添加页面定位监听回调>>>" + ACTTAG);
        // Replays the cached fix immediately only while the client is running. Otherwise it starts
        // locating with an 8000 ms interval and the listener waits for the next fix.
        if (locationClient != null && locationClient.isStarted() && gdlocation != null)
            locationChangeListener.LocationChanged(gdlocation);
        else startloc(8000);
    }

    /**
     * Releases the client so the next startloc() builds a new one with a fresh interval. gdlocation
     * is kept, but setLocChangerLis ignores it until the client runs again.
     */
    public void stoploc() {
        LogUtil.showELog(TAG, "停止定位>>>");
        locationChangeListener = null;
        if (locationClient != null) {
            if (locationClient.isStarted())
                locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Creates the client and attaches the listener and the options from FutileUtils.
     * locationOption is kept so getLocationOption can expose the current settings.
     */
    private void setgeolocation(long timemillis) {
        locationOption = null;
        locationClient = new AMapLocationClient(this);
        locationOption = FutileUtils.getdefLocationOption(timemillis);
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Null and failed fixes are ignored, leaving gdlocation and Constants.ComPany at their
            // previous values.
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Constants.ComPany = amapLocation.getCity();
                // With AppName "示例出行" neither suffix applies, so ComPany stays the bare city name.
                if (Constants.AppName.equals("98代驾"))
                    Constants.ComPany = Constants.ComPany + "98";
                if (Constants.AppName.equals("帮芒"))
                    Constants.ComPany = Constants.ComPany + "帮芒";
                gdlocation = amapLocation;
                if (locationChangeListener != null) locationChangeListener.LocationChanged(gdlocation);
            }
        }
    };
}
