/*
 * Response body returning one UserCarBean on top of BaseRespone; the getter and setter pass the
 * reference through unchanged.
 */
package com.draritra.mender.module.register.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.pub.bean.UserCarBean;

public class UserCarResponseBean extends BaseRespone {
	
	private UserCarBean usercar;

	public UserCarBean getUsercar() {
		return usercar;
	}

	public void setUsercar(UserCarBean usercar) {
		this.usercar = usercar;
	}

}
