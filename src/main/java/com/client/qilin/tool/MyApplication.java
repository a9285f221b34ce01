/*
 * Sets up the app process once: onCreate registers the Application with Wilddog, configures
 * OkHttpFinal with default settings, registers Pgyer crash reporting, fetches the vibrator service
 * and starts AMap location updates every minute. The listener keeps the latest successful fix for
 * any screen to read through getApplocation, and fills Constants.ComPany with the located city.
 */
package com.client.qilin.tool;

import android.app.Application;
import android.app.Service;
import android.os.Vibrator;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pgyersdk.crash.PgyCrashManager;
import com.wilddog.client.Wilddog;

public class MyApplication extends Application {

	private String Tag = "MyApplication";
	public Vibrator mVibrator;//定义震动
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Null until the first successful fix arrives, so readers must handle null; failed fixes leave
	 * the previous value in place.
	 */
	private AMapLocation applocation = null;
	public AMapLocation getApplocation() {
		return applocation;
	}

	public void setApplocation(AMapLocation applocation) {
		this.applocation = applocation;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		//初始化野狗云
		Wilddog.setAndroidContext(this);
		OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
		OkHttpFinal.getInstance().init(builder.build());
		PgyCrashManager.register(this);
		mVibrator = (Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
		startloc();
	}
	/*
    * 启动定位服务
    * */
	private void startloc(){

		locationClient = new AMapLocationClient(this);
		locationOption = new AMapLocationClientOption();
		//初始化定位参数

		//设置定位监听
		locationClient.setLocationListener(appgdlistener);
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		locationOption.setInterval(1000*60);
		//设置定位参数
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();

	}

	/**
	 * Needs startloc to have run, which onCreate does; after stopping, applocation keeps its last
	 * value.
	 */
	public void stoploc() {
		locationClient.stopLocation();
	}

	private AMapLocationListener appgdlistener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
					// ComPany starts as a non-empty city name, so this replacement happens only
					// after other code sets it to "".
					if(Constants.ComPany.equals("")){
						Constants.ComPany = amapLocation.getCity();
					}
					setApplocation(amapLocation);
				}
			}
		}
	};

	@Override
	public void onTerminate() {
		// LogUtil output is off, so this writes nothing unless log_debug is switched on.
		LogUtil.showELog(Tag,"程序终止了");
		super.onTerminate();
	}
}
