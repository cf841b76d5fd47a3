/*
 * Request body carrying a MenderBean plus an action id set through the BaseRequest setter; unlike
 * the car request, the constructor sets no user id.
 */
package com.draritra.mender.module.register.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.pub.bean.MenderBean;

public class UpdateUserInfoRequestBean extends BaseRequest {
	
	private MenderBean mender;

	public UpdateUserInfoRequestBean(int actId,MenderBean mender) {
		super();
		setActId(actId);
		this.setMender(mender);
	}

	public MenderBean getMender() {
		return mender;
	}

	public void setMender(MenderBean mender) {
		this.mender = mender;
	}
	
	

}
