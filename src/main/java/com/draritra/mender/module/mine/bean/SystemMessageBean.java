package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * A system message.
 */
public class SystemMessageBean implements Serializable {
	/**
	 * Boxed, so it can be null when absent.
	 */
	private Integer id;
	private String title;
	private String content;
	/**
	 * A preformatted string, shown trimmed as it is. It is never parsed as a date.
	 */
	private String time;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
