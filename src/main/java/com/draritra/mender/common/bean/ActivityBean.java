package com.draritra.mender.common.bean;

import java.io.Serializable;

/**
 * A command a web page sends to the app (cmd: JSON).
 */
public class ActivityBean implements Serializable {
	private Integer type;

	public Integer getType() {
		return type;
	}
}
