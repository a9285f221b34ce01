/*
 * Holds one driver's profile and live state, such as account, name, rating stars, position and
 * current order, as String fields. An instance is either built empty and filled through setters,
 * or filled in one call by the sixteen-argument constructor; that constructor leaves only
 * order_pay_push unset. toString renders every field as JSON-like object text, and Serializable
 * lets instances pass through Java serialization.
 */
package com.client.qilin.entity;

import java.io.Serializable;

public class DriversInfo implements Serializable
{
	private String id="";
	private String account="";
	private String name="";
	private String driver_portrait_url="";
	private String mobile="";
	private String saving="";
	private String status="";
	private String branch_id="";
	private String is_crown="";
	private String stars="";
	private String is_offline="";
	private String latitude="";
	/**
	 * Unlike every other field, this one has no initializer, so an instance made by the
	 * no-argument constructor holds null here, and toString then prints "longitude":"null".
	 */
	private String longitude;
	private String current_order_id="";
	private String experience="";
	private String completed_orders_number="";
	private String order_pay_push="";
	
/**
 * Keeps every field at its declared default: empty text for all fields except longitude, which
 * stays null.
 */
public DriversInfo(){}
	
	/**
	 * Parameters come in alphabetical order of field names rather than declaration order, and
	 * every one is a String, so a swapped pair such as latitude and longitude still compiles and
	 * is stored silently. Each argument is assigned as it is, null included. order_pay_push is not
	 * a parameter, so it keeps its empty default until setOrder_pay_push is called.
	 */
	public DriversInfo(String account, String branch_id,String completed_orders_number, String current_order_id, String driver_portrait_url,
			String experience, String id, String is_crown, String is_offline, String latitude, String longitude,
			 String mobile,String name,String saving, String stars,String status){
		super();
		this.account=account;
		this.branch_id=branch_id;
		this.completed_orders_number=completed_orders_number;
		this.current_order_id=current_order_id;
		this.driver_portrait_url=driver_portrait_url;
		this.experience=experience;
		this.id=id;
		this.is_crown=is_crown;
		this.is_offline=is_offline;
		this.latitude=latitude;
		this.longitude=longitude;
		this.mobile=mobile;
		this.name=name;
		this.saving=saving;
		this.stars=stars;
		this.status=status;
	}
	/**
	 * Writes each field as "name":"value" with the value always in double quotes, so numeric
	 * fields come out as strings; stars set to 4 yields "stars":"4". Values are inserted as they
	 * are, and a null field becomes the text null inside the quotes.
	 */
	@Override
	public String toString() {
		return "{ "+
				"\"id\":\""+id+"\", "+
				"\"account\":\""+account+"\", "+
				"\"name\":\""+name+"\", "+
				"\"driver_portrait_url\":\""+driver_portrait_url+"\", "+
				"\"mobile\":\""+mobile+"\", "+
				"\"saving\":\""+saving+"\", "+
				"\"status\":\""+status+"\", "+
				"\"branch_id\":\""+branch_id+"\", "+
				"\"is_crown\":\""+is_crown+"\", "+
				"\"stars\":\""+stars+"\", "+
				"\"is_offline\":\""+is_offline+"\", "+
				"\"latitude\":\""+latitude+"\", "+
				"\"longitude\":\""+longitude+"\", "+
				"\"current_order_id\":\""+current_order_id+"\", "+
				"\"experience\":\""+experience+"\", "+
				"\"completed_orders_number\":\""+completed_orders_number+"\", "+
				"\"order_pay_push\":\""+order_pay_push+"\"}";
	}
	
	/**
	 * These accessors are the only way to set order_pay_push, because the full constructor does
	 * not take it.
	 */
	public String getOrder_pay_push() {
		return order_pay_push;
	}
	public void setOrder_pay_push(String order_pay_push) {
		this.order_pay_push = order_pay_push;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getCompleted_orders_number() {
		return completed_orders_number;
	}
	public void setCompleted_orders_number(String completed_orders_number) {
		this.completed_orders_number = completed_orders_number;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDriver_portrait_url() {
		return driver_portrait_url;
	}
	public void setDriver_portrait_url(String driver_portrait_url) {
		this.driver_portrait_url = driver_portrait_url;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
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
	public String getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	public String getIs_crown() {
		return is_crown;
	}
	public void setIs_crown(String is_crown) {
		this.is_crown = is_crown;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getIs_offline() {
		return is_offline;
	}
	public void setIs_offline(String is_offline) {
		this.is_offline = is_offline;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * On an instance built by the no-argument constructor, this returns null until setLongitude is
	 * called, while getLatitude returns empty text.
	 */
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getCurrent_order_id() {
		return current_order_id;
	}
	/**
	 * Like every setter here, this stores the value without checking, so an id written here is not
	 * compared against status or any other field.
	 */
	public void setCurrent_order_id(String current_order_id) {
		this.current_order_id = current_order_id;
	}

}
