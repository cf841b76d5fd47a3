package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * An impression label of an evaluation; status 1 marks a picked one.
 */
public class ImpressionLabelBean implements Serializable {
	private Integer id;
	private String name;
	/**
	 * May be null. Compare with 1 without unboxing a null value.
	 */
	private Integer status;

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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
