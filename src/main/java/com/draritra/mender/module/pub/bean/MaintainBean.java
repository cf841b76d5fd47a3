package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

/**
 * A kind of maintenance (service category).
 */
public class MaintainBean implements Serializable {
	/**
	 * id is an Integer and may be null; unboxing it then throws.
	 */
	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
