package com.draritra.mender.module.mission.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * One published service, to edit it (action 411).
 */
public class ServiceInfoDetailRequestBean extends BaseRequest {
	private int serviceId;

	/**
	 * Only the action id goes to the base request; serviceId picks the published service to load.
	 */
	public ServiceInfoDetailRequestBean(int actId, int serviceId) {
		setActId(actId);
		this.serviceId = serviceId;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
}
