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

	public String getErrMsg() {
		return errMsg;
	}
}
