package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

/**
 * A car series of a brand (dic.dat table CarSeriesBean).
 */
public class CarSeriesBean implements Serializable {
	private int id;
	private String name;
	private String image;
	private String origin;
	/**
	 * brandId and id are ints and read 0 when never set.
	 */
	private int brandId;
	/**
	 * index is an Integer and may be null, unlike the int fields.
	 */
	private Integer index;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}
}
