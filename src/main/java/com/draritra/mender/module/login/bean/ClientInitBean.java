package com.draritra.mender.module.login.bean;

import java.io.Serializable;

/**
 * What the client tells the server at start (action 101); field names are the JSON keys.
 */
public class ClientInitBean implements Serializable {
	/**
	 * There are only setters, so nothing in the app reads these fields back. Renaming a field
	 * changes its JSON key.
	 */
	private String uuid;
	private String os;
	/**
	 * Stored as an int, not a boolean, so it goes out as a number.
	 */
	private int isfirst;
	private String location;
	private int channel;
	private String mobile;
	private int dicsn;
	private String versionName;
	private int versionCode;
	private int sdk;
	private String brand;
	private String device;
	private String versionrelease;
	private int width;
	private int height;
	private String imei;
	private String imsi;
	private String nettype;
	private String ua;
	private String clientsn;
	private String deviceTokens;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setIsfirst(int isfirst) {
		this.isfirst = isfirst;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDicsn(int dicsn) {
		this.dicsn = dicsn;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setSdk(int sdk) {
		this.sdk = sdk;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setVersionrelease(String versionrelease) {
		this.versionrelease = versionrelease;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setClientsn(String clientsn) {
		this.clientsn = clientsn;
	}

	public void setDeviceTokens(String deviceTokens) {
		this.deviceTokens = deviceTokens;
	}
}
