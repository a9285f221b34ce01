/*
 * A plain holder of eight text fields with one getter and setter each, with no parsing or
 * arithmetic. Numbers such as subtotal and waiting_time stay strings, so code that adds or
 * compares them has to parse them first. Since each field starts as "", a getter returns null only
 * after its setter was given null.
 */
package com.client.qilin.entity;

/**
 * A finished private-car order, a row of the my_carorder reply (carorders[]). subtotal and
 * waiting_charge are whole yuan, waiting_time seconds, distance km. Every field starts as "".
 */
public class OrderZC {

	private String order_id = "";
	private String start_address = "";
	private String end_address = "";
	/**
	 * Kept as text like the rest, so a caller sees "" before it is set.
	 */
	private String distance = "";
	private String waiting_time = "";
	private String subtotal = "";
	private String waiting_charge = "";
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

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getWaiting_time() {
		return waiting_time;
	}

	public void setWaiting_time(String waiting_time) {
		this.waiting_time = waiting_time;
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

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
