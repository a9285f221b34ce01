/*
 * Holds six text fields behind getters and setters and adds one behaviour: toString serializes the
 * object with fastjson.
 */
package com.client.qilin.entity;

import com.alibaba.fastjson.JSON;

/**
 * A notice, a row of the get_notifications reply (notifications[]). toString() gives its JSON, which
 * MessageDetailsActivity parses back. Every field starts as "".
 */
public class MessageInfo {

	private String id = "";
	private String type = "";
	private String title = "";
	private String content = "";
	private String img = "";
	private String created_at = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	/**
	 * fastjson builds the text from the getters, so each of the six fields appears under its
	 * property name, such as "title"; renaming a getter changes the keys that any reader of this
	 * text sees.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
