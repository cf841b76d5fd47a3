package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * A repair factory or shop.
 */
public class FactoryShopBean implements Serializable {
	/**
	 * Boxed, so it can be null, unlike a primitive that would default to 0.
	 */
	private Integer id;
	private String name;
	private String address;
	/**
	 * Passed along as a plain string.
	 */
	private String img;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
