package com.draritra.mender.common.bean;

import java.io.Serializable;

/**
 * A named choice of a single-choice list.
 */
public class IllnessBean implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
