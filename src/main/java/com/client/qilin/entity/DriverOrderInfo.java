/*
 * Holds one driver order as String fields with plain getters and setters, plus a toString that
 * prints every field on one line for logging or debugging. Defaults differ by field: ids,
 * coordinates and most charges such as customer_id, driver_latitude and subtotal start as "0",
 * how_many_drivers starts as "1", and fields such as customer_phone, id, online_pay, balance_pay
 * and end_address start empty. No accessor validates or converts, so callers parse numeric text
 * themselves, and an unset field reads as its default string, not null. Serializable lets an
 * instance travel as one object through Java serialization.
 */
package com.client.qilin.entity;

import java.io.Serializable;

/**
 * No constructor is declared, so every instance begins with the defaults below and is filled only
 * through the setters.
 */
public class DriverOrderInfo implements Serializable

{
	private String address_label="";
	/**
	 * balance_pay and coupon_discount start empty rather than "0", so parsing them before a setter
	 * runs fails: Double.parseDouble("") throws NumberFormatException, while "0" would give 0.0.
	 */
	private String balance_pay="";
	private String branch_id="";
	private String comments="";
    private String coupon_discount="";
    private String crash_pay_status="";
	private String customer_id="0";
	private String customer_latitude="0";
	private String customer_longitude="0";
	/**
	 * customer_phone defaults to empty but driver_phone defaults to "0", so a single "is unset"
	 * check does not fit both phone fields.
	 */
	private String customer_phone="";
	private String driver_phone="0";
	private String distance="0";
	private String driver_charge="0";
	private String driving_charge="0";
	private String driver_id="0";
	private String driver_latitude="0";
	private String driver_longitude="0";
	private String driver_name="";
    private String source="0";
    private String price_id="0";
    private String waiting_time="0";
    private String waiting_charge="0";
    private String subtotal="0";
    private String status="0";
    /**
     * This is the only field that defaults to "1", so its count parses as 1, not 0, until a setter
     * replaces it.
     */
    private String how_many_drivers="1";
    private String group_leader_id="";
    private String online_pay="";
    private String online_pay_status="";
    private String pay_style="";
    private String id="";
    private String order_type="";
    private String reject_driver_id="";
    private String end_address="";

	/**
	 * Output follows its own order rather than the declaration order, so a new field appears here
	 * only if it is added to this chain by hand.
	 */
	@Override
	public String toString() {
		// Produces DriverOrderInfo{name=value, ...}. Fields such as customer_phone, distance and
		// pay_style are wrapped in single quotes while source, status, id and the coordinates
		// print bare, so an empty bare value shows as nothing, e.g. id= for the default. String
		// concatenation turns a null field into the text null.
		return "DriverOrderInfo{" +
				"crash_pay_status='" + crash_pay_status + '\'' +
				", customer_phone='" + customer_phone + '\'' +
				", driver_phone='" + driver_phone + '\'' +
				", source=" + source +
				", distance='" + distance + '\'' +
				", price_id=" + price_id +
				", branch_id=" + branch_id +
				", waiting_time=" + waiting_time +
				", waiting_charge='" + waiting_charge + '\'' +
				", driving_charge='" + driving_charge + '\'' +
				", subtotal='" + subtotal + '\'' +
				", driver_latitude=" + driver_latitude +
				", driver_longitude=" + driver_longitude +
				", status=" + status +
				", how_many_drivers=" + how_many_drivers +
				", group_leader_id=" + group_leader_id +
				", coupon_discount=" + coupon_discount +
				", balance_pay=" + balance_pay +
				", online_pay='" + online_pay + '\'' +
				", online_pay_status=" + online_pay_status +
				", pay_style='" + pay_style + '\'' +
				", id=" + id +
				", customer_id=" + customer_id +
				", driver_id=" + driver_id +
				", driver_name='" + driver_name + '\'' +
				", customer_longitude=" + customer_longitude +
				", address_label='" + address_label + '\'' +
				", order_type='" + order_type + '\'' +
				", comments='" + comments + '\'' +
				", reject_driver_id='" + reject_driver_id + '\'' +
				", end_address='" + end_address + '\'' +
				", driver_charge='" + driver_charge + '\'' +
				", customer_latitude=" + customer_latitude +
				'}';
	}

	/**
	 * Each getter returns the field reference directly, and each setter stores whatever it is
	 * given, null included, replacing the default with no check.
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

	/**
	 * driver_charge and driving_charge are separate fields with separate accessors, so setting one
	 * leaves the other at its old value.
	 */
	public String getDriver_charge() {
		return driver_charge;
	}
	public void setDriver_charge(String driver_charge) {
		this.driver_charge = driver_charge;
	}
	public String getDriver_id() {
		return driver_id;
	}
	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}
	public String getDriver_latitude() {
		return driver_latitude;
	}
	public void setDriver_latitude(String driver_latitude) {
		this.driver_latitude = driver_latitude;
	}
	public String getDriver_longitude() {
		return driver_longitude;
	}
	public void setDriver_longitude(String driver_longitude) {
		this.driver_longitude = driver_longitude;
	}
	public String getDriver_name() {
		return driver_name;
	}
	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}
	public String getDriver_phone() {
		return driver_phone;
	}
	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}
	public String getGroup_leader_id() {
		return group_leader_id;
	}
	public void setGroup_leader_id(String group_leader_id) {
		this.group_leader_id = group_leader_id;
	}
	/**
	 * Returns the stored count text, which is "1" on a fresh instance rather than "0".
	 */
	public String getHow_many_drivers() {
		return how_many_drivers;
	}
	public void setHow_many_drivers(String how_many_drivers) {
		this.how_many_drivers = how_many_drivers;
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
	/**
	 * order_type starts empty and is changed only through this setter.
	 */
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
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
	public String getReject_driver_id() {
		return reject_driver_id;
	}
	public void setReject_driver_id(String reject_driver_id) {
		this.reject_driver_id = reject_driver_id;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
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
	public void setWaiting_time(String waiting_time) {
		this.waiting_time = waiting_time;
	}
	/**
	 * The crash_pay_status and end_address accessors come after the alphabetical run of the
	 * others, yet toString prints crash_pay_status first and end_address near the end.
	 */
	public String getCrash_pay_status() {
		return crash_pay_status;
	}
	public void setCrash_pay_status(String crash_pay_status) {
		this.crash_pay_status = crash_pay_status;
	}
	public String getEnd_address() {
		return end_address;
	}
	/**
	 * Stores the value as given, so an empty or null destination is kept without complaint, and
	 * toString then prints it quoted, as '' or 'null'.
	 */
	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}
	

}
