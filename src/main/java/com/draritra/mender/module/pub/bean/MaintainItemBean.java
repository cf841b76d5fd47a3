package com.draritra.mender.module.pub.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A maintenance item; chooseIndex picks one of its car parts.
 */
public class MaintainItemBean implements Serializable {
	private Integer id;
	private Integer maintainId;
	private String name;
	private String description;
	/**
	 * chooseIndex may be null, and nothing here checks that it lies within carParts.
	 */
	private Integer chooseIndex;
	/**
	 * carParts may be null and is kept by reference, not copied.
	 */
	private List<CarPartsBean> carParts;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMaintainId() {
		return maintainId;
	}

	public void setMaintainId(Integer maintainId) {
		this.maintainId = maintainId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getChooseIndex() {
		return chooseIndex;
	}

	public void setChooseIndex(Integer chooseIndex) {
		this.chooseIndex = chooseIndex;
	}

	public List<CarPartsBean> getCarParts() {
		return carParts;
	}

	public void setCarParts(List<CarPartsBean> carParts) {
		this.carParts = carParts;
	}
}
