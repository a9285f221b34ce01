/*
 * A plain holder of seven text fields with one getter and setter each. Flags and amounts such as
 * is_used and credit are strings, so checks compare text, for example is_used.equals("1"), and an
 * amount must be parsed before any arithmetic.
 */
package com.client.qilin.entity;

/**
 * A coupon, a row of the get_my_vouchers / get_my_vouchers_pay reply (vouchers[]). is_used is "0" or "1". Every field starts as "".
 */
public class Vouchers {

	private String id = "";
	private String title = "";
	private String content = "";
	private String is_used = "";
	/**
	 * Kept as text; an unset value is "", which Double.parseDouble rejects with a
	 * NumberFormatException.
	 */
	private String credit = "";
	private String expired_at = "";
	private String business_type = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIs_used() {
		return is_used;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getExpired_at() {
		return expired_at;
	}

	public void setExpired_at(String expired_at) {
		this.expired_at = expired_at;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}
}
