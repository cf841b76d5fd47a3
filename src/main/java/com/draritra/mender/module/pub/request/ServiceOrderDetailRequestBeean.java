/*
 * Request body for fetching one service order, keyed by a string order id. Its only constructor
 * requires the action id, user id and order id.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;

public class ServiceOrderDetailRequestBeean extends BaseRequest{

	private String orderId;
	
	public ServiceOrderDetailRequestBeean(int actId,int userId,String orderId) {
		setActId(actId);
		setOrderId(orderId);
		setUserId(userId);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
}
