package com.draritra.mender.module.mine.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * A page of work orders (listKind 1) or of evaluations (listKind 2) of one tab (type).
 */
public class WorkOrderListRequestBean extends BaseRequest {
	private int page;
	private int type;
	private int listKind;

	/**
	 * Besides the action id, this request also sets the user type and mender id on the base
	 * request; page, type and listKind are not checked.
	 */
	public WorkOrderListRequestBean(int actId, int userType, int menderId, int page, int type, int listKind) {
		setActId(actId);
		setUserType(userType);
		setMenderId(menderId);
		this.page = page;
		this.type = type;
		this.listKind = listKind;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getListKind() {
		return listKind;
	}

	public void setListKind(int listKind) {
		this.listKind = listKind;
	}
}
