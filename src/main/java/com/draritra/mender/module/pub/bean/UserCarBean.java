package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

/**
 * A customer's car.
 */
public class UserCarBean implements Serializable {
	/**
	 * id is an Integer and may be null.
	 */
	private Integer id;
	private String info;
	private String brandName;
	private String seriesName;
	/**
	 * buyTime and drivingDistance are plain strings; nothing here parses or checks their format.
	 */
	private String buyTime;
	private String drivingDistance;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getDrivingDistance() {
		return drivingDistance;
	}

	public void setDrivingDistance(String drivingDistance) {
		this.drivingDistance = drivingDistance;
	}
}
