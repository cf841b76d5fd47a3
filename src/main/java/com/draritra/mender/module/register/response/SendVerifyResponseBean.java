package com.draritra.mender.module.register.response;

import com.draritra.mender.base.wapi.BaseRespone;

/**
 * Reply of a verification SMS (action 103): the code sent.
 */
public class SendVerifyResponseBean extends BaseRespone {
	/**
	 * The code sent back by the reply; null until set.
	 */
	private String verify;

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}
}
