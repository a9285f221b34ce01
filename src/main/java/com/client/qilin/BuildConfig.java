package com.client.qilin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.feiteng.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "feiteng";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "3.4.6";
  public static final boolean LOG_DEBUG = false;
  public static final String Wilddog_URl = "https://YOUR_WILDDOG_APP_ID.wilddogio.com/";
  public static final String Wilddog_suf = "_feiteng";
  public static final String Wilddog_BEFSUF = "";
  public static final String DJ_SERVER_URL = "http://dj-server.example/";
  public static final String ZC_SERVER_URL = "http://zc-server.example/";
  public static final String PT_SERVER_URL = "http://pt-server.example/";
  public static final String SP_NAME = "feiteng_share";
  public static final String PROVINCE = "广东省深圳市";
  public static final String COMPANY = "深圳市";
  public static final String APPNAME = "飞腾代驾跑腿";
  public static final int SEARCH_RADIUS = 5;
  public static final boolean ACTION_COMPANY = false;
  public static final boolean HAS_DJ = true;
  public static final boolean HAS_PT = true;
  public static final boolean HAS_ZC = false;
  public static final boolean HAS_YHQ = true;
  public static final String VIP_dj_name = "代驾";
  public static final String VIP_pt_name = "跑腿";
  public static final String VIP_car_name = "专车";
  public static final String DEFAULT_KF = "000000000000";
}
