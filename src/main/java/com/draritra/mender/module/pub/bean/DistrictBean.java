package com.draritra.mender.module.pub.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province, city or area (dic.dat table DistrictBean; serverInit.districts).
 */
public class DistrictBean implements Serializable {
	private int id;
	private String name;
	/**
	 * parentId is an int, so a district that never sets it reads 0.
	 */
	private int parentId;
	/**
	 * citys and areas hold children of the same type, so one bean can carry a whole province tree;
	 * either list is null until set.
	 */
	private List<DistrictBean> citys;
	private List<DistrictBean> areas;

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

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public List<DistrictBean> getCitys() {
		return citys;
	}

	public void setCitys(List<DistrictBean> citys) {
		this.citys = citys;
	}

	public List<DistrictBean> getAreas() {
		return areas;
	}

	public void setAreas(List<DistrictBean> areas) {
		this.areas = areas;
	}
}
