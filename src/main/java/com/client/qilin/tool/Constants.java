/*
 * Holds app-wide constant strings: key names such as customer_id and default_lat, order status
 * codes "0" to "9" for the stages listed below, display labels for each service, and boolean
 * switches for which services and coupons are offered. The status codes are strings, so compare
 * them with equals. ComPany, search_radius and DJ_kefuphone are not final, and MyApplication
 * overwrites ComPany with the located city only when it is the empty string.
 */
package com.client.qilin.tool;

/**
 * Only static members, so callers read values as Constants.name; the final strings and has_*
 * switches change only with a rebuild, while the three non-final fields can be reassigned by any
 * class at run time.
 */
public class Constants {
	public static final String AppName = "云帆代驾跑腿";
	public static final String title = "title";
	//是否用户在个人菜单页面点击了“有未评价的订单”
	public static final String has_uncomment_order = "has_uncomment_order";
	//是否已经发现有新版本
	public static final String new_version_released = "new_version_released";
	public static final String emergency = "emergency";
	//用户设置里面关于提示音的设置
	public static final String notifications = "notifications";
	//判断用户是否已经打开了个人菜单页面
	public static final String has_invite_menu = "has_invite_menu";
	//微信支付参数
	public static final String wechat_pay = "wechat_pay";
	//支付宝支付参数
	public static final String alipay = "alipay";
	//银联支付参数
	public static final String unionpay = "unionpay";
	public static final String credit = "credit";
	//默认经度和纬度的键
	public static final String default_lat = "default_lat";
	public static final String default_lng = "default_lng";

	//默认地址的键
	public static final String default_address = "default_address";
	public static final String readmessageId="readmessageId";
	/*-----------------------以下为代驾的订单状态----------------开始-
	 *-------------------------------------------------------------
	 0 信息费支付失败，代驾失败
	 1 信息费支付成功 ，系统开始安排司机，等待司机确认
	 2 司机接单，代驾司机已经确认
	 3 司机拒绝，司机取消确认
	 4 用户撤销
	 5 司机到达现场，等待代驾开始
	 6 代驾开始
	 7 代驾结束，等待支付行车费的费用
	 8 支付完行车费后
	 9 用户已经评论司机后
	 * ---------------------------------------------------------*/
	
	/*
	 *信息费支付失败，代驾失败
	 */
	public static final String ORDER_STATUS_REJECTED_BY_ALL = "0";
	/*
	 *信息费支付成功 ，系统开始安排司机，等待司机确认
	 */
	public static final String ORDER_STATUS_WAITING = "1";
	/*
	 *司机接单，代驾司机已经确认
	 */
	public static final String ORDER_STATUS_DRIVER_CONFIRMED = "2";
	/*
	 *司机拒绝，司机取消确认
	 */
	public static final String ORDER_STATUS_DRIVER_CANCEL = "3";
	/*
	 *用户撤销
	 */
	public static final String ORDER_STATUS_CUSTOMER_CANCEL = "4";
	/*
	 *司机到达现场，等待代驾开始
	 */
	public static final String ORDER_STATUS_ON_SITE_WAITING = "5";
	/*
	 *代驾开始
	 */
	public static final String ORDER_STATUS_SERVICE_START = "6";
	/*
	 *代驾结束，等待支付行车费的费用
	 */
	public static final String ORDER_STATUS_SERVICE_DONE = "7";
	/*
	 *支付完行车费后
	 */
	public static final String ORDER_STATUS_COMPLETED = "8";
	/*
	 *用户已经评论司机后
	 */
	public static final String ORDER_STATUS_COMMENTED = "9";
	
	
	/* 所在城市*/
	public static String ComPany = "深圳市";
	/**
	 * pt_price and mini_charge are plain key names like those above; the prices themselves are not
	 * held in this class.
	 */
	public static final String pt_price="pt_price";
		/*
	 *最小里程
	 */
	public static final String mini_charge="mini_charge";
	/*
	 *查询范围
	 */
	public static int search_radius = 5;
	/*
	 *默认客服电话
	 */
	public static final String defaultkefuphone = "075500000000";
	/*
	 *登录使用手机号
	 */
	public static final String loginphone="loginphone";
	/*
	 *省级公司名称
	 */
	public static final String provincecompany = "广东省深圳市";
	/*
	 *跑腿名称
	 */
	public static final String VIP_pt_name = "跑腿";
	/*
	 *代驾名称
	 */
	public static final String VIP_dj_name = "代驾";
	/*
	 *专车名称
	 */
	public static final String VIP_car_name = "专车";
	/*
	 *配送员名称
	 */
	public static final String knights_name = "配送员";
	/*
	 *代驾客户专用电话
	 */
	public static String DJ_kefuphone = "";
	/*
	 *用户ID
	 */
	public static final String customer_id = "customer_id";
	/*
	 *是否有代驾
	 */
	public static final boolean has_dj = true;
	/*
	 *是否有专车
	 */
	public static final boolean has_zc = false;
	/*
	 *是否有跑腿
	 */
	public static final boolean has_pt = true;
	/*
	 *是否有代金券
	 */
	public static final boolean has_yhq = true;
}
