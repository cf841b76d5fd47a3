package com.draritra.mender.module.order.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * One service task (action 414).
 */
public class ServiceTaskDetailRequestBean extends BaseRequest {
	private int taskId;

	/**
	 * Only the action id goes to the base request; taskId names the task to load.
	 */
	public ServiceTaskDetailRequestBean(int actId, int taskId) {
		setActId(actId);
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
}
