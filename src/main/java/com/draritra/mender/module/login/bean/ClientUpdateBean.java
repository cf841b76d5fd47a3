/*
 * Holds the client update information the server returns: whether an update exists, whether it is
 * required, the release notes, the version name and code, and the download address. getData and
 * setData both go through copyFrom, so the fields are copied in one place.
 */
package com.draritra.mender.module.login.bean;

import java.io.Serializable;

/**
 * 最新版本信息
 * 
 */
public class ClientUpdateBean implements Serializable {

	private static final long serialVersionUID = -1075509465880105886L;

	private Integer isMust;
	private Integer isUpdate;
	private String remark;
	private String serverVersion;
	private Integer serverVersionCode;
	private String updateUrl;

	public ClientUpdateBean() {
		super();
	}

	/**
	 * The parameter order (isUpdate, serverVersion, serverVersionCode, updateUrl, isMust, remark)
	 * differs from the field order, so callers must match arguments by position with care.
	 */
	public ClientUpdateBean(Integer isUpdate, String serverVersion,
			Integer serverVersionCode, String updateUrl, Integer isMust,
			String remark) {
		super();
		this.isUpdate = isUpdate;
		this.serverVersion = serverVersion;
		this.serverVersionCode = serverVersionCode;
		this.updateUrl = updateUrl;
		this.isMust = isMust;
		this.remark = remark;
	}

	/**
	 * Overwrites all six fields with the values from copy; a null copy throws
	 * NullPointerException. Because every field is an Integer or a String, both immutable, the two
	 * beans share no state that can change afterwards.
	 */
	public void copyFrom(ClientUpdateBean copy) {
		this.isUpdate = copy.isUpdate;
		this.serverVersion = copy.serverVersion;
		this.serverVersionCode = copy.serverVersionCode;
		this.updateUrl = copy.updateUrl;
		this.isMust = copy.isMust;
		this.remark = copy.remark;
	}

	/**
	 * Returns a new bean holding the same values, so the caller can change it without touching
	 * this one.
	 */
	public ClientUpdateBean getData() {
		ClientUpdateBean temp = new ClientUpdateBean();
		temp.copyFrom(this);
		return temp;
	}

	public Integer getIsMust() {
		return isMust;
	}

	public Integer getIsUpdate() {
		return isUpdate;
	}

	public String getRemark() {
		return remark;
	}
	public String getServerVersion() {
		return serverVersion;
	}

	public Integer getServerVersionCode() {
		return serverVersionCode;
	}
	/**
	 * 下载地址
	 * @return
	 */
	public String getUpdateUrl() {
		return updateUrl;
	}

	/**
	 * Replaces this bean's contents in place, the opposite direction of getData.
	 */
	public void setData(ClientUpdateBean copy) {
		this.copyFrom(copy);
	}

	public void setIsMust(Integer isMust) {
		this.isMust = isMust;
	}

	public void setIsUpdate(Integer isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public void setServerVersionCode(Integer serverVersionCode) {
		this.serverVersionCode = serverVersionCode;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

}
