package com.draritra.mender.common.bean;

import java.io.Serializable;

/**
 * 医院科室信息
 * 
 * 
 */
public class DepartmentBean implements Serializable {

	private Integer id;
	private String hospitalId;
	private String name;

	public DepartmentBean() {

	}

	public DepartmentBean(Integer id, String hospitalId, String name) {
		super();
		this.id = id;
		this.hospitalId = hospitalId;
		this.name = name;
	}

	/**
	 * Copy 信息
	 * 
	 * @param data
	 */
	public void copyFrom(DepartmentBean data) {
		id = data.id;
		hospitalId = data.hospitalId;
		name = data.name;
	}

	/**
	 * 获取副本
	 * 
	 * @return
	 */
	public DepartmentBean getData() {
		DepartmentBean data = new DepartmentBean();

		data.copyFrom(this);
		return data;
	}

	/**
	 * @return the hospitalId
	 */
	public String getHospitalId() {
		return hospitalId;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Alias for copyFrom, overwriting all fields.
	 */
	public void setData(DepartmentBean data) {
		copyFrom(data);
	}

	/**
	 * @param hospitalId
	 *            the hospitalId to set
	 */
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

}
