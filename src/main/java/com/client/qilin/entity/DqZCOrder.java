/*
 * A plain holder of four text fields with one getter and setter each; no method does more than
 * read or write its field. Since each field starts as "", a getter returns null only after its
 * setter was given null.
 */
package com.client.qilin.entity;

/**
 * A current private-car order, a row of the get_order_now reply (carorders[]). Every field starts as "".
 */
public class DqZCOrder {

	private String order_id = "";
	private String start_address = "";
	private String status = "";
	private String created_at = "";

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
