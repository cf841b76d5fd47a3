package com.draritra.mender.common.bean;

import java.io.Serializable;

/**
 * A command a web page sends to the app (cmd: JSON).
 */
public class ActivityBean implements Serializable {
	private Integer type;
	private String url;
	private String title;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
