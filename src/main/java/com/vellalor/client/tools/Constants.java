/*
 * App-wide static values: build and brand settings, feature switches, request codes, preference
 * keys, and the server's status codes. The final fields are fixed at compile time. The non-final
 * fields are mutable globals shared across the app; ComPany, for one, is rewritten by
 * MyApplication's location listener. The status and source codes are numeric strings, so they must
 * be compared with equals rather than parsed.
 */
package com.vellalor.client.tools;

import android.os.Build;

import com.amap.api.location.AMapLocation;

@SuppressWarnings("all")
public class Constants {
    /**
     * Starts as a fixed default and is replaced with the located city (plus an optional brand
     * suffix) on each successful fix.
     */
    public static String ComPany = "深圳市";//城市
    public static final String packagename = "com.feiteng.client";
    public static final String dirname = "clientaction";
    /**
     * Resolves to "/clientaction/", with a slash on both sides for joining onto a base path.
     */
    public static final String dirnamefile = "/" + Constants.dirname + "/";
    public static final boolean action_company = true;//判断公司版本

    /**
     * Version name and code are kept as strings, not read from the package manager.
     */
    public final static String VERSION_NAME = "5.5.6";
    public static final String VERSION_CODE = "107";//控制各版本

    /**
     * MyApplication compares this value against two other app names to decide whether a suffix is
     * appended to ComPany.
     */
    public static final String AppName = "示例出行";
    public static final String provincecompany = "广东省深圳市";


    /**
     * Price-type selectors 1 to 3, one per service kind.
     */
    public static final int DAI_JIA_PRICE = 1;//代驾价格
    public static final int PAO_TUI_PRICE = 2;//跑腿价格
    public static final int ZHUAN_CHE_PRICE = 3;//专车价格
    /**
     * 伙伴跑腿接口：配送员
     */
    public static final String knights_name = "配送员";
    /**
     * 判断是否支持跑腿
     */
    public static final boolean has_pt = true;
    /**
     * 伙伴跑腿接口：跑腿
     */
    public static final String VIP_pt_name = "跑腿";
    /**
     * 是否添加代驾服务接口
     */
    public static final boolean has_dj = true;
    /**
     * 代驾服务名称
     */
    public static final String VIP_dj_name = "代驾";
    /**
     * 是否添加城际接口
     */
    public static final boolean has_cj = false;
    /**
     * 城际专线名称
     */
    public static final String VIP_cj_name = "城际专线";
    /**
     * 是否添加专车接口
     */
    public static final boolean has_zc = false;
    /**
     * 伙伴跑腿接口:专车
     */
    public static final String VIP_car_name = "专车";
    /**
     * 决定是否播放视频
     */
    public static final boolean has_video = false;
    /**
     * 是否启用优惠券功能
     */
    public static final boolean has_yhq = true;
    public static final String HELP_ME_HANDLE = "帮我办";
    /**
     * Non-final and empty at start, so it has no value until assigned at runtime.
     */
    public static String WxAppid = "";
    public static final String defaultkefuphone = "075500000000";
    /**
     * Starts empty, unlike defaultkefuphone, which holds a fixed number.
     */
    public static String DJ_kefuphone = "";
    public static String search_name = "";//搜索地名
    public static String driver_type = "0";//司机类型
    public static int search_radius = 5;//搜索司机半径
    public static final String top_in_turn = "1234";//排列位置
    /**
     * Mutable flag that starts false and is shared through this static field.
     */
    public static boolean wxpayok = false;//微信支付是否成功

    /**
     * Starts null. MyApplication stores its fixes in its own gdlocation field, not here.
     */
    public static AMapLocation location = null;
    /**
     * Built once when the class initializes. Build.VERSION.SDK is the API level as a string.
     */
    public static String file = "手机型号: " + Build.MODEL + ",\n" + "SDK版本:" + Build.VERSION.SDK + ",\n" + "系统版本:" + Build.VERSION.RELEASE;

    /**
     * Request codes. The RE_ and RS_ pairs share the values 1 and 2, so a result handler tells
     * them apart only by which request it issued.
     */
    public final static int RE_ADDRESS_CODE = 1;//接单地址返回值
    public final static int RE_PTFILLN_ACTIVITY = 2;//接单地址填写
    public final static int RS_ADDRESS_CODE = 1;//发送地址返回值
    public final static int RS_PTFILLN_ACTIVITY = 2;
    public final static int PT_FILN_CODE = 9;//发送地址返回值
    public static final int USER_ADDRESS_CODE = 8;//接单地址返回值
    public static final int PT_WEB_PRICE_CODE = 10;//跑腿计价界面回传值


    /**
     * Keys whose value is the same as their field name.
     */
    public static final String sendaddress = "sendaddress";
    public static final String receiveaddress = "receiveaddress";

    public static final String data = "data";
    public static final String customer_id = "customer_id";
    public static final String account = "account";
    public static final String password = "password";
    public static final String notifications = "notifications";
    public static final String lastSaveKmTime = "lastSaveKmTime";//改书牌里程时间
    public static final String readmessageId = "readmessageId";
    /**
     * Unlike the neighbouring keys, the value "json" differs from the field name.
     */
    public static final String loginjson = "json";

    public static final String SP_DOWNLOAD_PATH = "download.path";//下载的目录

    /**
     * 司机状态-上线
     */
    public static final String DRIVER_STATUS_ONLINE = "0";
    /**
     * 司机状态-出发上门
     */
    public static final String DRIVER_STATUS_GO_CUSTOMER = "1";
    /**
     * 司机状态-开始提交
     */
    public static final String DRIVER_STATUS_VALUETION = "2";
    /**
     * 司机状态-订单提交
     */
    public static final String DRIVER_STATUS_SUBMIT = "3";
    /**
     * 司机状态-下线
     */
    public static final String DRIVER_STATUS_OFFLINE = "4";
    /**
     * 司机状态-强制下线
     */
    public static final String DRIVER_STATUS_OFFLINE_FORCE = "5";

    /**
     * 司机是否接单状态-不能接单
     */
    public static final String DRIVER_CANNOT_ACCEPT_ORDER = "0";
    /**
     * 司机是否接单状态-能接单
     */
    public static final String DRIVER_COULD_ACCEPT_ORDER = "1";
    /**
     * 司机是否接单状态-接单中
     */
    public static final String DRIVER_DONNOT_HAVE_ORDER = "2";

    /**
     * 订单来源-操作
     */
    public static final String ORDER_SOURCE_OPERATOR = "0";
    /**
     * 订单来源-安卓
     */
    public static final String ORDER_SOURCE_ANDROID = "1";
    /**
     * 订单来源-IOS
     */
    public static final String ORDER_SOURCE_IOS = "2";
    /**
     * 订单来源-微信
     */
    public static final String ORDER_SOURCE_WECHAT = "3";
    /**
     * 订单来源-司机发起
     */
    public static final String ORDER_SOURCE_DRIVER_START = "4";


    /**
     * 订单状态-全部拒绝
     */
    public static final String ORDER_STATUS_REJECTED_BY_ALL = "0";
    /**
     * 订单状态-待确认
     */
    public static final String ORDER_STATUS_WAITING = "1";
    /**
     * 订单状态-司机确认
     */
    public static final String ORDER_STATUS_DRIVER_CONFIRMED = "2";
    /**
     * 订单状态-司机取消
     */
    public static final String ORDER_STATUS_DRIVER_CANCEL = "3";
    /**
     * 订单状态-客户取消
     */
    public static final String ORDER_STATUS_CUSTOMER_CANCEL = "4";
    /**
     * 订单状态-上门等待
     */
    public static final String ORDER_STATUS_ON_SITE_WAITING = "5";
    /**
     * 订单状态-服务开始
     */
    public static final String ORDER_STATUS_SERVICE_START = "6";
    /**
     * 订单状态-服务结束
     */
    public static final String ORDER_STATUS_SERVICE_DONE = "7";
    /**
     * 订单状态-订单完成
     */
    public static final String ORDER_STATUS_COMPLETED = "8";
    /**
     * 订单状态-订单评价
     */
    public static final String ORDER_STATUS_COMMENTED = "9";

}
