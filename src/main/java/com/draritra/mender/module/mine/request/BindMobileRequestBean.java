package com.draritra.mender.module.mine.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.common.constant.Action;

/**
 * Binds a new phone number with an SMS code (action 205).
 */
public class BindMobileRequestBean extends BaseRequest {
	private String mobile;
	private String verify;

	public BindMobileRequestBean() {
		setActId(Action.BINDING_MOBILE);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}
}
