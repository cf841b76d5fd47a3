/*
 * Request body for submitting an offer on a service task: the action id goes into the inherited
 * BaseRequest field through setActId, and the offer itself is held in taskOffer.
 */
package com.draritra.mender.module.order.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.order.bean.TaskOfferBean;

public class ServiceTaskOfferRequestBean extends BaseRequest {
	
	private TaskOfferBean taskOffer;


	public ServiceTaskOfferRequestBean(int actId,TaskOfferBean taskOffer) {
		setActId(actId);
		setTaskOffer(taskOffer);
	}

	public TaskOfferBean getTaskOffer() {
		return taskOffer;
	}

	public void setTaskOffer(TaskOfferBean taskOffer) {
		this.taskOffer = taskOffer;
	}
}
