/*
 * Holds one order's data as plain strings. Every field starts as the empty string except distance
 * ("0") and knight_type ("1"), so a fresh instance returns no nulls until a setter stores one.
 * Most accessors read or write a single field. The charge, weight, distance and time getters
 * instead replace an empty, null or literal "null" value with "0" ("0.0" for distance), so a
 * missing value reads as zero. Four point helpers turn a stored latitude/longitude string pair
 * into an AMap LatLonPoint, or null when the latitude is missing. The setters keep order_id/id and
 * order_price/price equal, so for each pair the last setter called wins.
 */
package com.client.qilin.entity;

import com.amap.api.services.core.LatLonPoint;

public class KnightOrderInfo {
	/**
	 * order_id and id always hold the same value, because setOrder_id and setId each write both
	 * fields and both start as "".
	 */
	private String order_id = "";
	private String result = "";
	private String id = "";
	private String customer_id = "";
	private String knight_id = "";
	private String knight_name = "";
	private String created_at = "";
	private String subtotal = "";
	/**
	 * distance starts at "0" rather than empty; getDistance falls back to "0.0" only if it is
	 * later set to null, empty or "null".
	 */
	private String distance = "0";
	private String type = "";
	/**
	 * knight_type starts as "1" and getKnight_type returns it unchanged, so an instance never
	 * given a type reports "1".
	 */
	private String knight_type = "1";
	private String branch_id = "";
	private String source = "";
	private String front_money = "";
	private String company = "";
	private String appname = "";
	private String knight_latitude = "";
	private String knight_longitude = "";
	private String reject_knight_id = "";
	private String status = "";
	private String group_leader_id = "";
	private String coupon_discount = "";
	private String balance_pay = "";
	private String online_pay = "";
	private String online_pay_status = "";
	private String pay_style = "";
	/**
	 * order_price and price are aliases that setOrder_price and setPrice keep equal.
	 */
	private String order_price = "";
	private String price = "";
	private String good_charge = "";
	private String price_difference = "";
	private String price_difference_status = "";
	private String knight_charge = "";
	private String list_time = "";
	private String real_time = "";
	private String list_content = "";
	/**
	 * The list address coordinates are stored as decimal text, which getListPoint parses into a
	 * LatLonPoint.
	 */
	private String list_address_lng = "";
	private String list_address = "";
	private String list_address_lat = "";
	private String list_phone = "";
	private String voucher_id = "";
	private String voucher_credit = "";

	/**
	 * Receiver details; reciever_lat and reciever_lng feed getRecieverPoint.
	 */
	private String reciever_name = "";
	private String reciever_phone = "";
	private String reciever_address = "";
	private String reciever_lat = "";
	private String reciever_lng = "";

	private String good_name = "";
	private String good_weight = "";
	private String distance_charge = "";
	private String weight_charge = "";

	/**
	 * Purchase location; buy_lat and buy_lng feed getBuyPoint.
	 */
	private String buy_address = "";
	private String buy_lat = "";
	private String buy_lng = "";

	private String buy_name = "";
	private String buy_phone = "";

	/**
	 * Sender details; sender_lat and sender_lng feed getSenderPoint.
	 */
	private String sender_phone = "";
	private String sender_name = "";
	private String sender_address = "";
	private String sender_lat = "";
	private String sender_lng = "";
	

	public String getVoucher_credit() {
		return voucher_credit;
	}

	public void setVoucher_credit(String voucher_credit) {
		this.voucher_credit = voucher_credit;
	}
	/**
	 * Builds the receiver's map point, or returns null when reciever_lat is null, empty, the text
	 * "null" or exactly "0". Only the latitude is tested, so whenever it passes, reciever_lng must
	 * also hold a number or Double.parseDouble throws NumberFormatException. Example: lat "30.25"
	 * with lng "120.16" gives a point at (30.25, 120.16), and lat "0" gives null. The test
	 * compares text, so "0.0" passes and yields a point at latitude 0.
	 */
	public LatLonPoint getRecieverPoint() {
		LatLonPoint lp = null;
		if (reciever_lat != null && !reciever_lat.equals("")
				&& !reciever_lat.equals("null")&&!reciever_lat.equals("0"))
			lp = new LatLonPoint(Double.parseDouble(reciever_lat),
					Double.parseDouble(reciever_lng));
		return lp;
	}

	
	/**
	 * Applies the getRecieverPoint rule to buy_lat and buy_lng: null for a missing or "0"
	 * latitude, otherwise both strings are parsed and the latitude is passed first, as LatLonPoint
	 * expects.
	 */
	public LatLonPoint getBuyPoint() {
		LatLonPoint lp = null;
		if (buy_lat != null && !buy_lat.equals("") && !buy_lat.equals("null")&&!buy_lat.equals("0"))
			lp = new LatLonPoint(Double.parseDouble(buy_lat),
					Double.parseDouble(buy_lng));
		return lp;
	}

	/**
	 * Sender counterpart of getRecieverPoint; a fresh instance returns null here because
	 * sender_lat starts empty, so callers must handle null.
	 */
	public LatLonPoint getSenderPoint() {
		LatLonPoint lp = null;
		if (sender_lat != null && !sender_lat.equals("")
				&& !sender_lat.equals("null")&&!sender_lat.equals("0"))
			lp = new LatLonPoint(Double.parseDouble(sender_lat),
					Double.parseDouble(sender_lng));
		return lp;
	}
	
	/**
	 * List-address counterpart that reads list_address_lat and list_address_lng; it too returns
	 * null until the latitude is set.
	 */
	public LatLonPoint getListPoint() {
		LatLonPoint lp = null;
		if (list_address_lat != null && !list_address_lat.equals("")
				&& !list_address_lat.equals("null")&&!list_address_lat.equals("0"))
			lp = new LatLonPoint(Double.parseDouble(list_address_lat),
					Double.parseDouble(list_address_lng));
		return lp;
	}

	public String getVoucher_id() {
		return voucher_id;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	/**
	 * Returns "0" for a null, empty or literal "null" price difference; any other text, numeric or
	 * not, comes back unchanged.
	 */
	public String getPrice_difference() {
		if (price_difference != null && !price_difference.equals("")
				&& !price_difference.equals("null")) {
			return price_difference;
		} else {
			return "0";
		}
	}

	public void setPrice_difference(String price_difference) {
		this.price_difference = price_difference;
	}

	public String getPrice_difference_status() {
		return price_difference_status;
	}

	public void setPrice_difference_status(String price_difference_status) {
		this.price_difference_status = price_difference_status;
	}

	/**
	 * Same zero fallback as getPrice_difference: "" gives "0" and "12.5" gives "12.5".
	 */
	public String getKnight_charge() {
		if (knight_charge != null && !knight_charge.equals("")
				&& !knight_charge.equals("null")) {
			return knight_charge;
		} else {
			return "0";
		}
	}

	/**
	 * Falls back to "0" for a missing time, as the charge getters do.
	 */
	public String getReal_time() {
		if (real_time != null && !real_time.equals("")
				&& !real_time.equals("null"))
			return real_time;
		else {
			return "0";
		}
	}

	public void setReal_time(String real_time) {
		this.real_time = real_time;
	}

	public void setKnight_charge(String knight_charge) {
		this.knight_charge = knight_charge;
	}

	public String getOrder_price() {
		return order_price;
	}

	/**
	 * Writes both order_price and price, and setPrice does the mirror write, so the two names stay
	 * equal. Example: setPrice("8") then setOrder_price("10") leaves both at "10".
	 */
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
		this.price = order_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
		this.order_price = price;
	}

	/**
	 * Zero fallback for the goods charge; the distance and weight charge getters below use the
	 * same rule.
	 */
	public String getGood_charge() {
		if (good_charge != null && !good_charge.equals("")
				&& !good_charge.equals("null")) {
			return good_charge;
		} else {
			return "0";
		}
	}

	public void setGood_charge(String good_charge) {
		this.good_charge = good_charge;
	}

	public String getDistance_charge() {
		if (distance_charge != null && !distance_charge.equals("")
				&& !distance_charge.equals("null")) {
			return distance_charge;
		} else {
			return "0";
		}
	}

	public void setDistance_charge(String distance_charge) {
		this.distance_charge = distance_charge;
	}

	public String getWeight_charge() {
		if (weight_charge != null && !weight_charge.equals("")
				&& !weight_charge.equals("null")) {
			return weight_charge;
		} else {
			return "0";
		}
	}

	public void setWeight_charge(String weight_charge) {
		this.weight_charge = weight_charge;
	}

	public String getOrder_id() {
		return order_id;
	}

	/**
	 * Also writes id, and setId also writes order_id, so setId("42") makes getOrder_id() return
	 * "42".
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
		this.id = order_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		this.order_id = id;
	}

	/**
	 * A missing list time reads as "0", like real_time.
	 */
	public String getList_time() {
		if (list_time != null && !list_time.equals("")
				&& !list_time.equals("null"))
			return list_time;
		else {
			return "0";
		}
	}

	public void setList_time(String list_time) {
		this.list_time = list_time;
	}

	public String getList_content() {
		return list_content;
	}

	public void setList_content(String list_content) {
		this.list_content = list_content;
	}

	public String getList_address_lng() {
		return list_address_lng;
	}

	public void setList_address_lng(String list_address_lng) {
		this.list_address_lng = list_address_lng;
	}

	public String getList_address() {
		return list_address;
	}

	public void setList_address(String list_address) {
		this.list_address = list_address;
	}

	public String getList_address_lat() {
		return list_address_lat;
	}

	public void setList_address_lat(String list_address_lat) {
		this.list_address_lat = list_address_lat;
	}

	public String getList_phone() {
		return list_phone;
	}

	public void setList_phone(String list_phone) {
		this.list_phone = list_phone;
	}

	public String getBuy_address() {
		return buy_address;
	}

	public void setBuy_address(String buy_address) {
		this.buy_address = buy_address;
	}

	public String getBuy_lat() {
		return buy_lat;
	}

	public void setBuy_lat(String buy_lat) {
		this.buy_lat = buy_lat;
	}

	public String getBuy_lng() {
		return buy_lng;
	}

	public void setBuy_lng(String buy_lng) {
		this.buy_lng = buy_lng;
	}

	public String getBuy_name() {
		return buy_name;
	}

	public void setBuy_name(String buy_name) {
		this.buy_name = buy_name;
	}

	public String getBuy_phone() {
		return buy_phone;
	}

	public void setBuy_phone(String buy_phone) {
		this.buy_phone = buy_phone;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getSender_phone() {
		return sender_phone;
	}

	public void setSender_phone(String sender_phone) {
		this.sender_phone = sender_phone;
	}

	public String getKnight_id() {
		return knight_id;
	}

	public void setKnight_id(String knight_id) {
		this.knight_id = knight_id;
	}

	public String getKnight_name() {
		return knight_name;
	}

	public void setKnight_name(String knight_name) {
		this.knight_name = knight_name;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getReciever_name() {
		return reciever_name;
	}

	public void setReciever_name(String reciever_name) {
		this.reciever_name = reciever_name;
	}

	public String getSender_address() {
		return sender_address;
	}

	public void setSender_address(String sender_address) {
		this.sender_address = sender_address;
	}

	public String getSender_lat() {
		return sender_lat;
	}

	public void setSender_lat(String sender_lat) {
		this.sender_lat = sender_lat;
	}

	public String getSender_lng() {
		return sender_lng;
	}

	public void setSender_lng(String sender_lng) {
		this.sender_lng = sender_lng;
	}

	public String getReciever_phone() {
		return reciever_phone;
	}

	public void setReciever_phone(String reciever_phone) {
		this.reciever_phone = reciever_phone;
	}

	public String getReciever_address() {
		return reciever_address;
	}

	public void setReciever_address(String reciever_address) {
		this.reciever_address = reciever_address;
	}

	public String getReciever_lat() {
		return reciever_lat;
	}

	public void setReciever_lat(String reciever_lat) {
		this.reciever_lat = reciever_lat;
	}

	public String getReciever_lng() {
		return reciever_lng;
	}

	public void setReciever_lng(String reciever_lng) {
		this.reciever_lng = reciever_lng;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	/**
	 * The weight gets the zero fallback too, so "" reads as "0".
	 */
	public String getGood_weight() {
		if (good_weight != null && !good_weight.equals("")
				&& !good_weight.equals("null")) {
			return good_weight;
		} else {
			return "0";
		}
	}

	public void setGood_weight(String good_weight) {
		this.good_weight = good_weight;
	}

	/**
	 * Zero fallback for the subtotal; any non-empty text other than "null" is returned as stored.
	 */
	public String getSubtotal() {
		if (subtotal != null && !subtotal.equals("")
				&& !subtotal.equals("null")) {
			return subtotal;
		} else {

			return "0";
		}
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	/**
	 * Unlike the other fallbacks, this one returns "0.0" rather than "0". A fresh instance returns
	 * its initial "0", because that value passes the checks.
	 */
	public String getDistance() {
		if (distance != null && !distance.equals("")
				&& !distance.equals("null")) {
			return distance;
		} else {

			return "0.0";
		}
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKnight_type() {
		return knight_type;
	}

	public void setKnight_type(String knight_type) {
		this.knight_type = knight_type;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * The front money gets the same zero fallback.
	 */
	public String getFront_money() {
		if (front_money != null && !front_money.equals("")
				&& !front_money.equals("null")) {
			return front_money;
		} else {
			return "0";
		}
	}

	public void setFront_money(String front_money) {
		this.front_money = front_money;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getKnight_latitude() {
		return knight_latitude;
	}

	public void setKnight_latitude(String knight_latitude) {
		this.knight_latitude = knight_latitude;
	}

	public String getKnight_longitude() {
		return knight_longitude;
	}

	public void setKnight_longitude(String knight_longitude) {
		this.knight_longitude = knight_longitude;
	}

	public String getReject_knight_id() {
		return reject_knight_id;
	}

	public void setReject_knight_id(String reject_knight_id) {
		this.reject_knight_id = reject_knight_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroup_leader_id() {
		return group_leader_id;
	}

	public void setGroup_leader_id(String group_leader_id) {
		this.group_leader_id = group_leader_id;
	}

	/**
	 * The payment getters from here on have no fallback: each returns the stored text, so an unset
	 * value reads as "" rather than "0".
	 */
	public String getCoupon_discount() {
		return coupon_discount;
	}

	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}

	public String getBalance_pay() {
		return balance_pay;
	}

	public void setBalance_pay(String balance_pay) {
		this.balance_pay = balance_pay;
	}

	public String getOnline_pay() {
		return online_pay;
	}

	public void setOnline_pay(String online_pay) {
		this.online_pay = online_pay;
	}

	public String getOnline_pay_status() {
		return online_pay_status;
	}

	public void setOnline_pay_status(String online_pay_status) {
		this.online_pay_status = online_pay_status;
	}

	public String getPay_style() {
		return pay_style;
	}

	public void setPay_style(String pay_style) {
		this.pay_style = pay_style;
	}

}
