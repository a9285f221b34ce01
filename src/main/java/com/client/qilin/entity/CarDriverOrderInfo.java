/*
 * Holds one car-driver order as a flat set of String fields, each with a plain getter and setter
 * that do no checks, conversion or side effects. Every value is kept as text, including
 * coordinates, amounts, counts and ids, so callers must parse numbers themselves, and this class
 * never rejects a malformed value. A new instance starts with address_label empty and every other
 * field set to the text "0", so a field that was never written reads back as "0" rather than null.
 * Implementing Serializable lets a whole order travel as one object through Java serialization,
 * and every field is carried because none is transient.
 */
package com.client.qilin.entity;

import java.io.Serializable;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and are
 * filled only through the setters below. Fields are listed in alphabetical order of their names
 * rather than grouped by meaning.
 */
public class CarDriverOrderInfo implements Serializable

{
	/**
	 * This is the only field whose default is empty text instead of "0", so a caller testing for
	 * an unset value must use isEmpty() here and compare with "0" everywhere else.
	 */
	private String address_label="";
	/**
	 * Amounts such as this one, coupon_discount, online_pay, subtotal and the charges are text, so
	 * summing them means parsing each one first; new BigDecimal("0") gives zero for a default, and
	 * a non-numeric value only fails at that parse, never on the setter.
	 */
	private String balance_pay="0";
	private String branch_id="0";
	private String car_price_id="0";

	private String cardriver_charge="0";
	private String cardriver_id="0";
	/**
	 * Coordinates are held as decimal text; the "0" default parses to 0.0, which cannot be told
	 * apart from a real position at zero latitude or longitude by looking at this field alone.
	 */
	private String cardriver_latitude="0";
	private String cardriver_longitude="0";
	/**
	 * Name, phone and comments also default to "0" rather than empty, so code that shows unset
	 * values directly will show "0".
	 */
	private String cardriver_name="0";
	private String cardriver_phone="0";
	private String comments="0";
	private String coupon_discount="0";
	private String customer_id="0";
	private String customer_latitude="0";
	private String customer_longitude="0";
	private String customer_phone="0";
	private String distance="0";
	private String driving_charge="0";
	private String end_address="0";
	private String end_lat="0";
	private String end_lng="0";
	private String expect_distance="0";
	private String expect_money="0";
	private String group_leader_id="0";
	/**
	 * A count kept as text: Integer.parseInt on the default gives 0 until a setter stores a real
	 * number.
	 */
	private String how_many_cardrivers="0";
	private String id="0";
	private String online_pay="0";
	private String online_pay_status="0";
	private String pay_style="0";
	private String price_id="0";
	private String reject_cardriver_id="0";
	private String source="0";
	private String status="0";
    private String subtotal="0";
    private String waiting_charge="0";
    private String waiting_time="0";
	/**
	 * Every getter returns the stored reference as it is, and every setter assigns without
	 * validation, so passing null stores null and later reads return null instead of the "0"
	 * default.
	 */
	public String getAddress_label() {
		return address_label;
	}
	public void setAddress_label(String address_label) {
		this.address_label = address_label;
	}
	public String getBalance_pay() {
		return balance_pay;
	}
	public void setBalance_pay(String balance_pay) {
		this.balance_pay = balance_pay;
	}
	public String getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	public String getCar_price_id() {
		return car_price_id;
	}
	public void setCar_price_id(String car_price_id) {
		this.car_price_id = car_price_id;
	}
	public String getCardriver_charge() {
		return cardriver_charge;
	}
	public void setCardriver_charge(String cardriver_charge) {
		this.cardriver_charge = cardriver_charge;
	}
	public String getCardriver_id() {
		return cardriver_id;
	}
	public void setCardriver_id(String cardriver_id) {
		this.cardriver_id = cardriver_id;
	}
	public String getCardriver_latitude() {
		return cardriver_latitude;
	}
	public void setCardriver_latitude(String cardriver_latitude) {
		this.cardriver_latitude = cardriver_latitude;
	}
	public String getCardriver_longitude() {
		return cardriver_longitude;
	}
	public void setCardriver_longitude(String cardriver_longitude) {
		this.cardriver_longitude = cardriver_longitude;
	}
	public String getCardriver_name() {
		return cardriver_name;
	}
	public void setCardriver_name(String cardriver_name) {
		this.cardriver_name = cardriver_name;
	}
	public String getCardriver_phone() {
		return cardriver_phone;
	}
	public void setCardriver_phone(String cardriver_phone) {
		this.cardriver_phone = cardriver_phone;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getCoupon_discount() {
		return coupon_discount;
	}
	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getCustomer_latitude() {
		return customer_latitude;
	}
	public void setCustomer_latitude(String customer_latitude) {
		this.customer_latitude = customer_latitude;
	}
	public String getCustomer_longitude() {
		return customer_longitude;
	}
	public void setCustomer_longitude(String customer_longitude) {
		this.customer_longitude = customer_longitude;
	}
	public String getCustomer_phone() {
		return customer_phone;
	}
	public void setCustomer_phone(String customer_phone) {
		this.customer_phone = customer_phone;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDriving_charge() {
		return driving_charge;
	}
	public void setDriving_charge(String driving_charge) {
		this.driving_charge = driving_charge;
	}
	public String getEnd_address() {
		return end_address;
	}
	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}
	public String getEnd_lat() {
		return end_lat;
	}
	public void setEnd_lat(String end_lat) {
		this.end_lat = end_lat;
	}
	public String getEnd_lng() {
		return end_lng;
	}
	public void setEnd_lng(String end_lng) {
		this.end_lng = end_lng;
	}
	public String getExpect_distance() {
		return expect_distance;
	}
	public void setExpect_distance(String expect_distance) {
		this.expect_distance = expect_distance;
	}
	public String getExpect_money() {
		return expect_money;
	}
	public void setExpect_money(String expect_money) {
		this.expect_money = expect_money;
	}
	public String getGroup_leader_id() {
		return group_leader_id;
	}
	public void setGroup_leader_id(String group_leader_id) {
		this.group_leader_id = group_leader_id;
	}
	public String getHow_many_cardrivers() {
		return how_many_cardrivers;
	}
	public void setHow_many_cardrivers(String how_many_cardrivers) {
		this.how_many_cardrivers = how_many_cardrivers;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getPrice_id() {
		return price_id;
	}
	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}
	public String getReject_cardriver_id() {
		return reject_cardriver_id;
	}
	public void setReject_cardriver_id(String reject_cardriver_id) {
		this.reject_cardriver_id = reject_cardriver_id;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Status is text, so checks must use equals, for example "0".equals(getStatus()), because ==
	 * compares references and can be false for equal text built elsewhere.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSubtotal() {
		return subtotal;
	}
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String getWaiting_charge() {
		return waiting_charge;
	}
	public void setWaiting_charge(String waiting_charge) {
		this.waiting_charge = waiting_charge;
	}
	public String getWaiting_time() {
		return waiting_time;
	}
	/**
	 * Like every setter here, this writes straight to its field, so waiting_time and
	 * waiting_charge are stored independently and nothing recomputes subtotal or driving_charge
	 * when either changes.
	 */
	public void setWaiting_time(String waiting_time) {
		this.waiting_time = waiting_time;
	}
	

}
