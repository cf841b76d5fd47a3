/*
 * Holds the common request parameters and fills some of them from GlobeConfig at construction;
 * callers then set actId and userId through the setters.
 */
package com.draritra.mender.base.wapi;

import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;

public class BaseRequest {
	private int actId;

	private int userId;
	private int userType;
	private String citySn;
	private int menderId;

	/**
	 * Sets userType to 2. menderId stays 0 unless GlobeConfig's trimmed mender id is non-empty.
	 * citySn stays null unless a mender object is present, in which case its trimmed city number
	 * is used.
	 */
	public BaseRequest() {
		setUserType(2);
		if (!"".equals(StringUtil.StrTrim(GlobeConfig.getMenderId()))) {
			setMenderId(GlobeConfig.getMenderId());
		}
		if (GlobeConfig.getMender() != null) {
			setCitySn(StringUtil.StrTrim(GlobeConfig.getMender().getCitySn()));
		}
	}

	public int getActId() {
		return actId;
	}

	public String getCitySn() {
		return citySn;
	}

	public int getMenderId() {
		return menderId;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public void setCitySn(String citySn) {
		this.citySn = citySn;
	}

	public void setMenderId(int menderId) {
		this.menderId = menderId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * Prints userId under the label patientId and leaves out citySn and menderId.
	 */
	@Override
	public String toString() {
		return "BaesRequest [actId=" + actId + ", patientId=" + userId
				+ ", userType=" + userType + "]";
	}

}
