/*
 * Request bean pairing an action ID, set through the inherited setActId, with a ServiceBean; the
 * constructor fills both, and the service reference is stored as given rather than copied.
 */
package com.draritra.mender.module.mission.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.mine.bean.ServiceBean;

public class DoServiceInfoRequestBean extends BaseRequest {
	private ServiceBean service;

	public DoServiceInfoRequestBean(int actId, ServiceBean service) {
		setActId(actId);
		setService(service);
	}

	public ServiceBean getService() {
		return service;
	}

	public void setService(ServiceBean service) {
		this.service = service;
	}


}
