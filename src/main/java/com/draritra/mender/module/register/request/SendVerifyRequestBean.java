package com.draritra.mender.module.register.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.common.constant.Action;

/**
 * Asks for a verification SMS (action 103); type 0 register, 1 bind a phone, 2 reset the password.
 */
public class SendVerifyRequestBean extends BaseRequest {
	private String mobile;
	private String type;

	public SendVerifyRequestBean() {
		setActId(Action.SEND_VERIFY_SMS);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
