package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

/**
 * A car brand of the dictionary (dic.dat table CarBrandBean, carbrands.dic).
 */
public class CarBrandBean implements Serializable {
	/**
	 * id is an int and reads 0 when never set.
	 */
	private int id;
	private String name;
	private String image;
	private String sortLetters;
	/**
	 * index is an Integer, so unlike id it may be null; unboxing it then throws.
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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}
}
