/*
 * Request body that carries only the inherited action, user and mender ids, all set by its sole
 * constructor.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;

public class CommonRequestBean extends BaseRequest {
	
	public CommonRequestBean(int actId,int userId,int menderId) {
		setActId(actId);
		setUserId(userId);
		setMenderId(menderId);
	}

}
