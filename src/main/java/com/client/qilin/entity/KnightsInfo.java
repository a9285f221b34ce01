/*
 * Carries one knight's account, status, location and order references as strings, and implements
 * Serializable so an instance can be written with Java object serialization. An instance is filled
 * either field by field through the setters or all at once through the 19-argument constructor.
 * toString renders every field as a JSON-style object with quoted string values. Four fields
 * default to the empty string and the rest start as null until set.
 */
package com.client.qilin.entity;

import java.io.Serializable;

public class KnightsInfo implements Serializable {
	@Override
	public String toString() {
		// Concatenates each field between quotes in a fixed key order that differs from the
		// declaration order. A null field appears as the text null inside quotes, for example
		// "name":"null", because Java string concatenation renders null that way.
		return "{ \"id\":\"" + id + "\", \"account\":\""
				+ account + "\", \"name\":\"" + name
				+ "\", \"knight_portrait_url\":\"" + knight_portrait_url
				+ "\", \"mobile\":\"" + mobile + "\", \"saving\":\"" + saving
				+ "\", \"status\":\"" + status + "\", \"branch_id\":\""
				+ branch_id + "\", \"is_crown\":\"" + is_crown
				+ "\", \"stars\":\"" + stars + "\", \"is_offline\":\""
				+ is_offline + "\", \"knight_latitude\":\"" + knight_latitude
				+ "\", \"knight_longitude\":\"" + knight_longitude
				+ "\", \"current_knight_order_id\":\""
				+ current_knight_order_id + "\", \"current_order_id\":\""
				+ current_order_id + "\", \"latitude\":\"" + latitude
				+ "\", \"longitude\":\"" + longitude
				+ "\", \"completed_orders_number\":\""
				+ completed_orders_number + "\", \"order_pay_push\":\""
				+ order_pay_push + "\"}";

	}

	/**
	 * Leaves every field without an initializer at null; only is_offline, knight_latitude,
	 * knight_longitude and knight_portrait_url start as empty strings.
	 */
	public KnightsInfo() {

	}

	/**
	 * All 19 parameters are Strings, so swapped arguments still compile and land in the wrong
	 * fields. Callers must follow this exact order, which is not the toString key order. A null
	 * argument replaces a field's empty-string default.
	 */
	public KnightsInfo(String account, String branch_id,
			String completed_orders_number, String current_knight_order_id,
			String id, String is_crown, String is_offline,
			String knight_latitude, String knight_longitude,
			String knight_portrait_url, String current_order_id,
			String latitude, String longitude, String mobile, String name,
			String order_pay_push, String saving, String status, String stars) {

		this.account = account;
		this.branch_id = branch_id;
		this.completed_orders_number = completed_orders_number;
		this.current_knight_order_id = current_knight_order_id;
		this.id = id;
		this.is_crown = is_crown;
		this.is_offline = is_offline;
		this.knight_latitude = knight_latitude;
		this.knight_longitude = knight_longitude;
		this.knight_portrait_url = knight_portrait_url;
		this.current_order_id = current_order_id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.mobile = mobile;
		this.name = name;
		this.order_pay_push = order_pay_push;
		this.saving = saving;
		this.status = status;
		this.stars = stars;
	}

	private String account;
	private String branch_id;
	private String completed_orders_number;
	private String current_knight_order_id;
	private String id;
	private String is_crown;
	/**
	 * These four start as empty strings, so an instance built with the no-argument constructor
	 * gives "" for them rather than null, both from the getters and in toString.
	 */
	private String is_offline = "";
	private String knight_latitude = "";
	private String knight_longitude = "";
	private String knight_portrait_url = "";
	private String current_order_id;
	/**
	 * latitude/longitude is a pair separate from knight_latitude/knight_longitude, and no method
	 * copies one pair into the other.
	 */
	private String latitude;
	private String longitude;
	private String mobile;
	private String name;
	private String order_pay_push;
	private String saving;
	private String status;
	private String stars;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getCompleted_orders_number() {
		return completed_orders_number;
	}

	public void setCompleted_orders_number(String completed_orders_number) {
		this.completed_orders_number = completed_orders_number;
	}

	public String getCurrent_knight_order_id() {
		return current_knight_order_id;
	}

	public void setCurrent_knight_order_id(String current_knight_order_id) {
		this.current_knight_order_id = current_knight_order_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_crown() {
		return is_crown;
	}

	public void setIs_crown(String is_crown) {
		this.is_crown = is_crown;
	}

	public String getIs_offline() {
		return is_offline;
	}

	public void setIs_offline(String is_offline) {
		this.is_offline = is_offline;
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

	public String getKnight_portrait_url() {
		return knight_portrait_url;
	}

	public void setKnight_portrait_url(String knight_portrait_url) {
		this.knight_portrait_url = knight_portrait_url;
	}

	public String getCurrent_order_id() {
		return current_order_id;
	}

	public void setCurrent_order_id(String current_order_id) {
		this.current_order_id = current_order_id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_pay_push() {
		return order_pay_push;
	}

	public void setOrder_pay_push(String order_pay_push) {
		this.order_pay_push = order_pay_push;
	}

	/**
	 * saving, status and stars are kept as raw text, and their setters store any value, including
	 * null, without checks.
	 */
	public String getSaving() {
		return saving;
	}

	public void setSaving(String saving) {
		this.saving = saving;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

}
