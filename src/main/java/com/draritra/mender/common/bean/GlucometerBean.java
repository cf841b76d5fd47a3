package com.draritra.mender.common.bean;

import java.io.Serializable;

/**
 * A glucometer model, shown by GlucometerWheelAdapter (product) and GlucometerWheelAdapter2 (name).
 */
public class GlucometerBean implements Serializable {
	private String name;
	private String product;

	public String getName() {
		return name;
	}

	public String getProduct() {
		return product;
	}
}
