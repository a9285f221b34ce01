package com.client.qilin.entity;

/**
 * A driver's comment, a row of the get_comments reply (list[]). ratestart is the star count. Every field starts as "".
 */
public class Comments {

	private String comment = "";
	private String ratestart = "";
	private String created_at = "";

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getRatestart() {
		return ratestart;
	}

	public void setRatestart(String ratestart) {
		this.ratestart = ratestart;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
