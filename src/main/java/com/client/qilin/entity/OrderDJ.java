/*
 * Holds one order record as eighteen string fields with plain getters and setters, and renders it
 * through toString as a JSON-style object. No field has an initializer and no getter substitutes a
 * default, so any field not set stays null. The class does not implement Serializable.
 */
package com.client.qilin.entity;

public class OrderDJ {

	private String order_id;
	private String bookTime;
	private String isCurrent;
	private String comment;
	private String order_rate;
	private String mobile_working;
	private String rateStar;
	private String avatarUrl;
	private String jobCount;
	private String driver_id;
	private String driver_name;
	private String start_address_label;
	private String end_address;
	private String waiting_time;
	private String waiting_charge;
	/**
	 * distance, subtotal and waiting_charge are kept as text. Nothing here parses or validates
	 * them, so callers that convert them to numbers must handle null and non-numeric values.
	 */
	private String distance;
	private String subtotal;
	private String status;

	@Override
	public String toString() {
		// Emits all 18 fields in declaration order, each value wrapped in quotes. A null field
		// prints as the text null, so a fresh instance gives "order_id":"null" and likewise for
		// every key.
		return "{ \"order_id\":\"" + order_id + "\", \"bookTime\":\""
				+ bookTime + "\", \"isCurrent\":\"" + isCurrent
				+ "\", \"comment\":\"" + comment + "\", \"order_rate\":\""
				+ order_rate + "\", \"mobile_working\":\"" + mobile_working
				+ "\", \"rateStar\":\"" + rateStar + "\", \"avatarUrl\":\""
				+ avatarUrl + "\", \"jobCount\":\"" + jobCount
				+ "\", \"driver_id\":\"" + driver_id + "\", \"driver_name\":\""
				+ driver_name + "\", \"start_address_label\":\""
				+ start_address_label + "\", \"end_address\":\"" + end_address
				+ "\", \"waiting_time\":\"" + waiting_time
				+ "\", \"waiting_charge\":\"" + waiting_charge
				+ "\", \"distance\":\"" + distance + "\", \"subtotal\":\""
				+ subtotal + "\", \"status\":\"" + status + "\"}";
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	/**
	 * isCurrent is stored as text, not a boolean, so callers compare the string themselves.
	 */
	public String getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(String isCurrent) {
		this.isCurrent = isCurrent;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getOrder_rate() {
		return order_rate;
	}

	public void setOrder_rate(String order_rate) {
		this.order_rate = order_rate;
	}

	public String getMobile_working() {
		return mobile_working;
	}

	public void setMobile_working(String mobile_working) {
		this.mobile_working = mobile_working;
	}

	public String getRateStar() {
		return rateStar;
	}

	public void setRateStar(String rateStar) {
		this.rateStar = rateStar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getJobCount() {
		return jobCount;
	}

	public void setJobCount(String jobCount) {
		this.jobCount = jobCount;
	}

	public String getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getStart_address_label() {
		return start_address_label;
	}

	public void setStart_address_label(String start_address_label) {
		this.start_address_label = start_address_label;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	/**
	 * waiting_time and waiting_charge are independent fields, and nothing here derives the charge
	 * from the time.
	 */
	public String getWaiting_time() {
		return waiting_time;
	}

	public void setWaiting_time(String waiting_time) {
		this.waiting_time = waiting_time;
	}

	public String getWaiting_charge() {
		return waiting_charge;
	}

	public void setWaiting_charge(String waiting_charge) {
		this.waiting_charge = waiting_charge;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * status is free text; this setter accepts any value, including null, and toString prints it
	 * as given.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
