package com.draritra.mender.base.wapi;

import java.io.Serializable;

/**
 * Fields of every reply: code 1 means success, otherwise errMsg tells why.
 */
public class BaseRespone implements Serializable {
	private int code;
	private String errMsg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
