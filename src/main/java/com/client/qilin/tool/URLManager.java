/*
 * Builds the full request addresses the client uses. Three base server addresses (DJ, PT, ZC) are
 * joined to relative endpoint paths by static getters. A separate base, Wilddog_URL, is combined
 * with node names into public path constants for orders, online lists and busy lists of drivers,
 * car drivers and knights. Every getter only concatenates one base with one relative path, so
 * editing a base moves every endpoint built on it. No state changes after class loading.
 */
package com.client.qilin.tool;

/**
 * All members are static, so callers use the class name directly. Each returned value is rebuilt
 * by concatenation on every call.
 */
public class URLManager {
	// 真实地址
	 private static final String DJ_APP_SERVER_URL = "https://dj.server.example/";
	 /**
	  * Like the DJ base above, each base ends with a slash because the relative paths below have
	  * none at their start. This gives exactly one separator in the joined address. The PT base is
	  * used by every getter whose name contains Pt or PT, and also by the two voucher getters.
	  */
	 private static final String PT_APP_SERVER_URL = "https://pt.server.example/";
	 /**
	  * Only the getZC getters join paths to this base.
	  */
	 private static final String ZC_APP_SERVER_URL = "https://zc.server.example/";

	/**
	 * Root for the node paths below. It ends with a slash so that node names can be appended
	 * directly.
	 */
	private static final String Wilddog_URL = "https://YOUR_APP_ID.wilddogio.com/";
	/**
	 * Inserted between the root and every node name below, so one edit here prefixes all node
	 * paths at once.
	 */
	private static final String Wilddog_befsuf = "";
	/**
	 * Appended only to the online and busy list names, not to the order or record nodes. For
	 * example, Drivers_Online ends in drivers_online_feiteng/ while Drivers_Orders ends in
	 * orders/.
	 */
	private static final String wilddog_suffixes = "_feiteng";


	/**
	 * Every operand is a constant string, so these public fields are compile-time constants that
	 * Java inlines into calling classes. A change here takes effect in a caller only when that
	 * caller is recompiled.
	 */
	public static final String Drivers_Orders = Wilddog_URL+Wilddog_befsuf+"orders/";
	public static final String Drivers_Online = Wilddog_URL+Wilddog_befsuf+"drivers_online"+wilddog_suffixes+"/";
	public static final String Drivers_Busy = Wilddog_URL+Wilddog_befsuf+"drivers_busy"+wilddog_suffixes+"/";
	public static final String QueryDriver = Wilddog_URL+Wilddog_befsuf+"drivers/"	;
	public static final String QueryUsers = Wilddog_URL+Wilddog_befsuf+"users/";

	/**
	 * The car group mirrors the driver group: an orders node, online and busy lists with the
	 * suffix, and a record node.
	 */
	public static final String Car_Orders 	= Wilddog_URL+Wilddog_befsuf+"car_orders/"							;
	public static final String Car_Online = Wilddog_URL+Wilddog_befsuf+"cardrivers_online"+wilddog_suffixes+"/";
	public static final String Car_Busy 	= Wilddog_URL+Wilddog_befsuf+"cardrivers_busy"+wilddog_suffixes+"/"		;
	public static final String QueryCar	= Wilddog_URL+Wilddog_befsuf+"cardrivers/"		;
	/**
	 * The knight group follows the same pattern, with knights/ as its record node.
	 */
	public static final String QueryKnight 	= Wilddog_URL+Wilddog_befsuf+"knights/"	;
	public static final String Knights_Orders = Wilddog_URL+Wilddog_befsuf+"knight_orders/";
	public static final String Knights_Busy = Wilddog_URL+Wilddog_befsuf+"knights_busy"+wilddog_suffixes+"/";
	public static final String Knights_Online = Wilddog_URL+Wilddog_befsuf+"knights_online"+wilddog_suffixes+"/";

	// 以下为相对路径，由各 getXxx() 拼接到对应服务器地址之后
	private static final String account 			= "androidcustomers/account"	;				//账户信息
	private static final String checkorderstatus 	= "androidcustomers/check_order_status"	;	//查看订单状态
	private static final String xiadanorder 		= "androidcustomers/order/v3"	;				//下单
	private static final String getdjprice 			= "androidcustomers/get_price/v1"	;			//获取代驾价格
	private static final String getorderhistory 	= "androidcustomers/get_order_history/v1"	;	//获取用户定单历史
	private static final String login 				= "androidcustomers/account_verify/v1"	;			//用户验证
	private static final String getmyvouchers 		= "androidcustomers/get_my_vouchers"	;				//获取用户的优惠券
	private static final String getnotifications 	= "androidcustomers/get_notifications"	;			//获取消息通知
	private static final String getnotificationsid 	= "androidcustomers/get_notifications_id"	;		//根据id获取消息通知
	private static final String getcharge 			= "androidcustomers/charge"	;						//预付款
	private static final String get_branchs_phone 	= "androidcustomers/get_branchs_phone"	;			//获取分公司电话
	private static final String feedback 			= "androidcustomers/feedback/v1"	;					//用户反馈
	private static final String getinviteinfo 		= "androidcustomers/get_invite_info"	;				//获取用户的邀请信息
	private static final String get_comments 		= "androidcustomers/get_comments/v1"	;				//获取评论
	private static final String ordercomment 		= "androidcustomers/comment/v1"	;					//点评
	private static final String getcurrentorders 	= "androidcustomers/get_current_orders"	;			//获取当前订单信息
	private static final String balancepayorder 	= "androidcustomers/balance_pay_order"	;			//余额支付
	private static final String chargefororder 		= "androidcustomers/charge_for_order"	;			//代驾支付
	/**
	 * Unlike the other DJ paths, this one sits under orders/ rather than androidcustomers/. The PT
	 * and ZC cancel paths follow the same pattern under their own order nodes.
	 */
	private static final String djcancel_order 		= "orders/customer_cancel_order"	;					//取消订单 代驾_
	private static final String order_oneclick 		= "androidcustomers/order_oneclick"	;				//代驾一键下单
	/**
	 * Versioned variant kept alongside the unversioned order_oneclick; each has its own getter, so
	 * callers pick one.
	 */
	private static final String order_oneclick2 	= "androidcustomers/order_oneclick/v3"	;				//代驾一键下单(新)
	private static final String get_djprice 		= "androidcustomers/get_price_for_app"	;			//获取代驾立即下单价格

	private static final String getptorderhistory 	= "androidcustomers/get_order_history"	;				//获取历史订单
	private static final String getprice 			= "androidcustomers/get_price_new"	;						//获取跑腿的收费标准
	private static final String get_current_orders 	= "androidcustomers/get_current_orders_new"	;			//获取当前订单信息
	private static final String ptxdorders 			= "androidcustomers/order_new"	;							//下单
	private static final String balance_pay_create_order= "androidcustomers/balance_pay_create_order"	;		//余额支付(首付)
	private static final String charge_for_create_order = "androidcustomers/charge_for_create_order"	;		//在订单生成之前进行首付款的支付
	private static final String charge_for_create_list = "androidcustomers/charge_for_create_list"	;			//校验是否在用户首付支付宝支付之前订单状态是否发生变化
	private static final String balance_pay_create_list = "androidcustomers/balance_pay_create_list"	;			//校验是否在用户余额支付之前订单状态是否发生变化
	/**
	 * This has the same relative path as checkorderstatus. The two status lookups differ only in
	 * the base they are joined to. The same holds for ptbalancepayorder and ptchargefororder
	 * below.
	 */
	private static final String check_order_status 	= "androidcustomers/check_order_status"	;				//查看跑腿订单状态
	private static final String ptcancel_order 		= "knight_orders/customer_cancel_order"	;				//跑腿取消订单
	private static final String ptbalancepayorder	= "androidcustomers/balance_pay_order"	;				//支付差价时余额支付
	private static final String balance_pay_difference= "androidcustomers/balance_pay_difference"	;			//支付验证加钱
	private static final String ptchargefororder 	= "androidcustomers/charge_for_order"	;				//完结跑腿订单差价支付宝支付差价
	private static final String getpricebyorderid = "androidcustomers/get_price_by_order_id"	;			//获取订单的费用信息
	
	private static final String order_car 			= "androidcustomers/order_car"	;						//专车下单
	private static final String zccancelorder 		= "car_orders/customer_cancel_order"	;				//专车取消订单
	private static final String zccharge_for_order 	= "androidcustomers/charge_for_car_order"	;			//专车支付宝支付
	private static final String balance_pay_car_order 	= "androidcustomers/balance_pay_car_order"	;		//专车余额支付
	private static final String get_car_price 		= "androidcustomers/get_car_price"	;				//获取专车价格
	private static final String get_order_now 		= "androidcustomers/get_order_now"	;					//获取立即下单车车详情
	private static final String my_carorder 		= "androidcustomers/my_carorder"	;						//获取当前的专车信息

	private static final String fresh_customer_info = "androidcustomers/fresh_customer_info"	;			//刷新用户信息
	/**
	 * The field shares its name with the getter getTypeVouchers(). Java keeps fields and methods
	 * in separate namespaces, so the getter's body reads this field.
	 */
	private static final String getTypeVouchers 	= "androidcustomers/get_my_vouchers_pay"	;			//获取符合支付的优惠券
	/**
	 * 获取账户的地址
	 */
	public static String getAccount() {
		// The result is the DJ base followed by androidcustomers/account. Most getters up to
		// getDrivercomments join the DJ base; the two voucher getters are the exceptions.
		return DJ_APP_SERVER_URL+account	;
	}
	/**
	 * 获取登录
	 *
	 */
	public static String getLogin() {
		return DJ_APP_SERVER_URL+login	;
	}
	/**
	 * 获取根据id获取消息通知
	 *
	 * @return
	 */
	public static String getNotificationsid() {
		return DJ_APP_SERVER_URL+getnotificationsid;
	}
	/**
	 * 获取分公司电话
	 *
	 * @return
	 */
	public static String getbranchs_phone() {
		return DJ_APP_SERVER_URL+get_branchs_phone;
	}
	/**
	 * 获取刷新用户信息
	 *
	 * @return
	 */
	public static String freshcustomerinfo() {
		return DJ_APP_SERVER_URL+fresh_customer_info;
	}
	/**
	 * 获取消息通知
	 *
	 * @return
	 */
	public static String getNotifications() {
		return DJ_APP_SERVER_URL+getnotifications;
	}
	/**
	 * 获取代驾的价格
	 *
	 */
	public static String getDaijiaprice() {
		return DJ_APP_SERVER_URL+getdjprice	;
	}
	/**
	 * 获取预付款
	 *
	 */
	public static String getCharge() {
		return DJ_APP_SERVER_URL+getcharge	;
	}
	/**
	 * 获取符合的优惠券的列表
	 *
	 */
	public static String getTypeVouchers() {
		// Uses the PT base, unlike its DJ neighbours, and returns the field of the same name.
		return PT_APP_SERVER_URL+getTypeVouchers	;
	}
	/**
	 * 获取我所有的优惠券的列表
	 *
	 */
	public static String getMyvouchers() {
		// Also on the PT base, with a different path from getTypeVouchers: the full list rather
		// than the payable subset.
		return PT_APP_SERVER_URL+getmyvouchers	;
	}
	/**
	 * 订单历史的列表
	 *
	 */
	public static String getOrderhistory() {
		// The DJ history path carries /v1, whereas getPtOrderhistory uses the unversioned path on
		// the PT base.
		return DJ_APP_SERVER_URL+getorderhistory	;
	}
	/**
	 * 点评
	 *
	 */
	public static String getOrdercomment() {
		return DJ_APP_SERVER_URL+ordercomment	;
	}
	/**
	 * 反馈
	 *
	 */
	public static String getFeedback() {
		return DJ_APP_SERVER_URL+feedback	;
	}
	/**
	 * 获取邀请人的信息
	 *
	 */
	public static String getInviteinfo() {
		return DJ_APP_SERVER_URL+getinviteinfo	;
	}
	/**
	 * 获取司机评价
	 *
	 */
	public static String getDrivercomments() {
		return DJ_APP_SERVER_URL+get_comments	;
	}

	//下单
	public static String getXiadanorder() {
		return DJ_APP_SERVER_URL+xiadanorder;
	}
	//获取当前的订单
	public static String getCurrentorders() {
		return DJ_APP_SERVER_URL+getcurrentorders;
	}
	//余额支付
	public static String getBalancepayorder() {
		return DJ_APP_SERVER_URL+balancepayorder;
	}
	//查看订单状态
	public static String getCheck_order_status() {
		// Same relative path as getPTCheck_order_status; only the base server differs.
		return DJ_APP_SERVER_URL+checkorderstatus;
	}
	//取消订单
	public static String getCancel_order() {
		// Resolves to the DJ base followed by orders/customer_cancel_order, outside the
		// androidcustomers/ tree.
		return DJ_APP_SERVER_URL+djcancel_order;
	}
	//支付宝支付
	public static String getCharge_for_order() {
		return DJ_APP_SERVER_URL+chargefororder;
	}
	//代驾一键下单
	public static String getOrder_oneclick() {
		return DJ_APP_SERVER_URL+order_oneclick;
	}
	//代驾一键下单(新)
	public static String getOrder_oneclick2() {
		return DJ_APP_SERVER_URL+order_oneclick2;
	}
	//获取代驾立即下单价格
	public static String getdjprice() {
		// The method name matches the field getdjprice, but the method returns get_djprice, the
		// price_for_app path. The getdjprice field is read only by getDaijiaprice.
		return DJ_APP_SERVER_URL+get_djprice;
	}
	//获取跑腿的历史订单
	public static String getPtOrderhistory() {
		return PT_APP_SERVER_URL+getptorderhistory;
	}
	
	
	//请求获取价格
	public static String getPtprice() {
		return PT_APP_SERVER_URL+getprice;
	}
	//获取当前订单信息
	public static String getPtcurrent_orders() {
		return PT_APP_SERVER_URL+get_current_orders;
	}
	//跑腿订单的下单
	public static String getPtXiadanorder() {
		return PT_APP_SERVER_URL+ptxdorders;

	}
	
	//余额支付(首付)
	public static String getPtbalance_pay_create_order() {
		return PT_APP_SERVER_URL+balance_pay_create_order;

	}
	
	//在订单生成之前进行首付款的支付宝支付
	public static String getPtcharge_for_create_order() {
		return PT_APP_SERVER_URL+charge_for_create_order;

	}
	
	//校验是否在用户首付支付宝支付之前订单状态是否发生变化(首付)
	public static String getPtcharge_for_create_list() {
		return PT_APP_SERVER_URL+charge_for_create_list;

	}
	
	//校验是否在用户余额支付之前订单状态是否发生变化(首付)
	public static String getPtbalance_pay_create_list() {
		return PT_APP_SERVER_URL+balance_pay_create_list;

	}
	
	//查看跑腿订单的状态
	public static String getPTCheck_order_status() {
		return PT_APP_SERVER_URL+check_order_status;

	}
	//跑腿取消订单
	public static String getPTcancel_order() {
		// Resolves under knight_orders/ on the PT base.
		return PT_APP_SERVER_URL+ptcancel_order;

	}

	//差价付款
	public static String getPTBalancepayorder(){
		// The relative path equals the one in getBalancepayorder; pointing at the PT base is what
		// makes this the errand version.
		return PT_APP_SERVER_URL+ptbalancepayorder;
	}
	//支付验证加钱
	public static String getPTbalance_pay_difference(){
		return PT_APP_SERVER_URL+balance_pay_difference;
	}
	//差价支付宝付款
	public static String getPTCharge_for_order(){
		// Same path as getCharge_for_order, joined to the PT base instead.
		return PT_APP_SERVER_URL+ptchargefororder;
	}
	
	//获取订单的费用信息
	public static String getPTpricebyorderid(){
		return PT_APP_SERVER_URL+getpricebyorderid;
	}
	//专车相关请求获取：
	//专车下单
	public static String getZCorder_car(){
		return ZC_APP_SERVER_URL+order_car;

	}
	//专车取消订单
	public static String getZCcancel_order(){
		// Resolves under car_orders/ on the ZC base.
		return ZC_APP_SERVER_URL+zccancelorder;

	}
	//专车支付宝支付
	public static String getZCcharge_for_order(){
		return ZC_APP_SERVER_URL+zccharge_for_order;

	}
	//专车余额支付
	public static String getZCbalance_pay(){
		return ZC_APP_SERVER_URL+balance_pay_car_order;

	}
	//获取专车价格
	public static String getZCcar_price(){
		return ZC_APP_SERVER_URL+get_car_price;
	}
	//获取立即下单车车详情
	public static String getZCorder_now(){
		return ZC_APP_SERVER_URL+get_order_now;
	}
	//获取当前的专车情况
	public static String getZCcarorder(){
		return ZC_APP_SERVER_URL+my_carorder;
	}
}
