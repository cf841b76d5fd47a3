/*
 * Holds the login reply: an id, the mender profile and a mobile area code. Unset ints read back as
 * 0 and an unset mender as null.
 */
package com.draritra.mender.module.login.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.pub.bean.MenderBean;

import java.io.Serializable;

/**
 * 登录返回
 * 
 *
 */
public class LoginResponseBean extends BaseRespone implements Serializable {

	private int id;
	private MenderBean mender;
	private int mobileArea;

	public int getId() {
		return id;
	}

	public MenderBean getMender() {
		return mender;
	}

	public int getMobileArea() {
		return mobileArea;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMender(MenderBean mender) {
		this.mender = mender;
	}

	public void setMobileArea(int mobileArea) {
		this.mobileArea = mobileArea;
	}

	/**
	 * Prints only id and mobileArea; the mender is left out.
	 */
	@Override
	public String toString() {
		return "LoginResponseBean [id=" + id + ", mobileArea=" + mobileArea + "]";
	}

}
