package com.draritra.mender.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医院信息
 * 
 * 
 */
public class HospitalBean implements Serializable {

	private static final long serialVersionUID = -5509606276422853287L;
	private Integer id;
	private String districtId;
	private Integer cityId;
	private Integer provinceId;
	private String name;
	private List<DepartmentBean> departments;

	public HospitalBean() {
		super();
	}

	public HospitalBean(Integer id, String districtId, Integer cityId,
			Integer provinceId, String name, List<DepartmentBean> departments) {
		super();
		this.id = id;
		this.districtId = districtId;
		this.cityId = cityId;
		this.provinceId = provinceId;
		this.name = name;
		this.departments = departments;
	}

	/**
	 * Copy 信息
	 * 
	 * @param data
	 */
	public void copyFrom(HospitalBean data) {
		this.id = data.id;
		this.districtId = data.districtId;
		this.cityId = data.cityId;
		this.provinceId = data.provinceId;
		this.name = data.name;
		this.departments = data.departments;
	}

	/**
	 * @return the cityId
	 */
	public Integer getCityId() {
		return cityId;
	}

	/**
	 * 获取副本（科室列表共用同一引用）
	 * 
	 * @return
	 */
	public HospitalBean getData() {
		HospitalBean data = new HospitalBean();

		data.copyFrom(this);
		return data;
	}

	/**
	 * @return the departments
	 */
	public List<DepartmentBean> getDepartments() {
		return departments;
	}

	/**
	 * @return the districtId
	 */
	public String getDistrictId() {
		return districtId;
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
	 * @return the provinceId
	 */
	public Integer getProvinceId() {
		return provinceId;
	}

	/**
	 * @param cityId
	 *            the cityId to set
	 */
	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	/**
	 * Alias for copyFrom, including the shared department list.
	 */
	public void setData(HospitalBean data) {
		copyFrom(data);
	}

	/**
	 * @param departments
	 *            the departments to set
	 */
	public void setDepartments(List<DepartmentBean> departments) {
		this.departments = departments;
	}

	/**
	 * @param districtId
	 *            the districtId to set
	 */
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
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

	/**
	 * @param provinceId
	 *            the provinceId to set
	 */
	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

}
