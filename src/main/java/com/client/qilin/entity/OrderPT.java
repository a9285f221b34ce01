/*
 * Holds one order as ten independent String fields that callers fill through setters and read back
 * through getters or toString. Nothing here parses, checks or links the fields, so numeric-looking
 * values such as subtotal or distance stay text, and any conversion is left to whoever reads them.
 */
package com.client.qilin.entity;

/**
 * Order record with ten String fields, all null until set. No getter substitutes a default value.
 */
public class OrderPT {

	private String id;
	private String status;
	private String sender_address;
	private String reciever_address;
	private String subtotal;
	private String distance;
	private String good_weight;
	private String created_at;
	private String pay_style;
	private String good_name;

	@Override
	public String toString() {
		// Same JSON-shaped output as OrderDJ.toString: values are quoted and not escaped, and an
		// unset field becomes the quoted text "null". Keys follow the field declaration order.
		return "{ \"id\":\"" + id + "\", \"status\":\"" + status
				+ "\", \"sender_address\":\"" + sender_address
				+ "\", \"reciever_address\":\"" + reciever_address
				+ "\", \"subtotal\":\"" + subtotal + "\", \"distance\":\""
				+ distance + "\", \"good_weight\":\"" + good_weight
				+ "\", \"created_at\":\"" + created_at + "\", \"pay_style\":\""
				+ pay_style + "\", \"good_name\":\"" + good_name + "\"}";
	}

	public String getId() {
		return id;
	}

	/**
	 * Writes only id; unlike KnightOrderInfo.setId, there is no order_id field to keep in step.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSender_address() {
		return sender_address;
	}

	public void setSender_address(String sender_address) {
		this.sender_address = sender_address;
	}

	public String getReciever_address() {
		return reciever_address;
	}

	public void setReciever_address(String reciever_address) {
		this.reciever_address = reciever_address;
	}

	/**
	 * Returns null when unset rather than the "0" fallback of KnightOrderInfo.getSubtotal, so a
	 * caller that parses it must check for null first.
	 */
	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	/**
	 * There is no "0.0" fallback here, so an unset distance comes back as null.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getGood_weight() {
		return good_weight;
	}

	public void setGood_weight(String good_weight) {
		this.good_weight = good_weight;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getPay_style() {
		return pay_style;
	}

	/**
	 * Stores any text, null included, with no check against a set of allowed values.
	 */
	public void setPay_style(String pay_style) {
		this.pay_style = pay_style;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

}
