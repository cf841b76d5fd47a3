package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

/**
 * A car part offered for a maintenance item; index 1 marks a chosen one.
 */
public class CarPartsBean implements Serializable {
	private Integer id;
	private String name;
	private Integer num;
	private Float discountPrice;
	/**
	 * index may be null; MounTingsAdapter treats anything but 1 as unchecked and writes back only
	 * 0 or 1.
	 */
	private Integer index;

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

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(Float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}
}
