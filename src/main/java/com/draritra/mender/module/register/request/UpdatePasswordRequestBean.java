package com.draritra.mender.module.register.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.common.constant.Action;

/**
 * Sets a new password with an SMS code (action 204).
 */
public class UpdatePasswordRequestBean extends BaseRequest {
	private String mobile;
	private String password;
	private String verify;
	private String uuid;

	public UpdatePasswordRequestBean() {
		setActId(Action.UPDATE_PASSWORD);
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

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
