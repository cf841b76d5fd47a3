package com.draritra.mender.module.mine.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * Sets the status of a work order (action 430; status 5 = done).
 */
public class DoWorkOrderRequestBean extends BaseRequest {
	private int id;
	private int dtype;
	private int status;

	/**
	 * The action id goes to the base request; id, dtype and status are sent exactly as passed,
	 * with no range check.
	 */
	public DoWorkOrderRequestBean(int actId, int id, int dtype, int status) {
		setActId(actId);
		this.id = id;
		this.dtype = dtype;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDtype() {
		return dtype;
	}

	public void setDtype(int dtype) {
		this.dtype = dtype;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
