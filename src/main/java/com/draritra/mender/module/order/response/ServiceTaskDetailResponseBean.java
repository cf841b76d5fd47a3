/*
 * Response wrapper that carries a single service task, such as one task's details, next to the
 * fields inherited from BaseRespone.
 */
package com.draritra.mender.module.order.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.order.bean.ServiceTaskBean;

public class ServiceTaskDetailResponseBean extends BaseRespone {

	private ServiceTaskBean serviceTask;

	public ServiceTaskBean getServiceTask() {
		return serviceTask;
	}

	public void setServiceTask(ServiceTaskBean serviceTask) {
		this.serviceTask = serviceTask;
	}

}
