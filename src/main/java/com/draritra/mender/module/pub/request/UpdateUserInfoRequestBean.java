/*
 * Request body that sends a MenderBean as the user's new profile, together with the action and
 * user ids, all set by its single constructor.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.pub.bean.MenderBean;

public class UpdateUserInfoRequestBean extends BaseRequest{

	private MenderBean mender;
	
	public UpdateUserInfoRequestBean(int actId,int userId,MenderBean mender ){
		setActId(actId);
		setUserId(userId);
		setMender(mender);
	}

	public MenderBean getMender() {
		return mender;
	}

	public void setMender(MenderBean mender) {
		this.mender = mender;
	}
	

}
