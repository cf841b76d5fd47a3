/*
 * Request body asking for the record date and count totals of one type.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;

public class GetRecordDateAndCountRequestBean extends BaseRequest {
	private int type;
	

	public GetRecordDateAndCountRequestBean() {
		super();
	}
	
	
	

	/**
	 * Arguments come as type, userId, actId, unlike the actId-first order of the other request
	 * beans.
	 */
	public GetRecordDateAndCountRequestBean(int type,int userId,int actId) {
		super();
		setType(type);
		setUserId(userId);
		setActId(actId);
	}




	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}
