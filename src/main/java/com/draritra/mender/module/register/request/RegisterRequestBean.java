package com.draritra.mender.module.register.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.common.constant.Action;

/**
 * Registers a mender account (action 201).
 */
public class RegisterRequestBean extends BaseRequest {
	private String mobile;
	private String password;
	private String verify;
	private int channel;
	private String uuid;
	private String imei;
	private String imsi;

	public RegisterRequestBean() {
		setActId(Action.REGISTER);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
