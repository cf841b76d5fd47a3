/*
 * Response body that returns a single MenderBean on top of BaseRespone; the field is
 * package-visible and null until set.
 */
package com.draritra.mender.module.register.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.pub.bean.MenderBean;

public class UpdateUserInfoResponseBean extends BaseRespone {
	
	MenderBean mender;

	public MenderBean getMender() {
		return mender;
	}

	public void setMender(MenderBean mender) {
		this.mender = mender;
	}

}
