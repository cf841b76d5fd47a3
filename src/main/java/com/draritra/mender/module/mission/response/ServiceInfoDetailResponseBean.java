/*
 * Response bean carrying a single ServiceBean in a package-private field, which is read and
 * replaced through its getter and setter.
 */
package com.draritra.mender.module.mission.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.ServiceBean;

/**
 * 钣金保养详情
 */
public class ServiceInfoDetailResponseBean extends BaseRespone {
	ServiceBean service;

	public ServiceBean getService() {
		return service;
	}

	public void setService(ServiceBean service) {
		this.service = service;
	}
	
	
}
