/*
 * Request body for user settings, carrying a UserBean and a voucher id. All three constructors set
 * the action id to 20107, so that value changes only through the inherited setActId.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.pub.bean.UserBean;

/**
 * @描述: 用户主要设置和获取接口
 */
public class UserRequestBean extends BaseRequest {

	private UserBean user;
	private int voucherId;

	/**
	 * Leaves user null and voucherId at 0.
	 */
	public UserRequestBean() {
		super();
		this.setActId(20107);
	}

	public UserRequestBean(int userId, int voucherId) {
		super();
		this.setUserId(userId);
		this.setVoucherId(voucherId);
		this.setActId(20107);
	}

	public UserRequestBean(UserBean user, int userId, int voucherId) {
		super();
		this.setUser(user);
		this.setUserId(userId);
		this.setVoucherId(voucherId);
		this.setActId(20107);
	}

	public UserBean getUser() {
		return user;
	}

	public int getVoucherId() {
		return voucherId;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public void setVoucherId(int voucherId) {
		this.voucherId = voucherId;
	}

}
