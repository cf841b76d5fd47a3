package com.draritra.mender.module.login.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * Login with phone and password (action 202).
 */
public class LoginRequestBean extends BaseRequest {
	/**
	 * No getters, so the fields matter only through their names as request keys.
	 */
	private String mobile;
	private String password;

	/**
	 * The action id comes from the caller, unlike requests that fix their own.
	 */
	public LoginRequestBean(int actId, String mobile, String password) {
		setActId(actId);
		this.mobile = mobile;
		this.password = password;
	}
}
