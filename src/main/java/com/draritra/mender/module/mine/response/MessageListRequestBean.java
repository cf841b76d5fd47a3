package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * A page of system messages of one kind (action 313); a request, in the package its callers import.
 */
public class MessageListRequestBean extends BaseRequest {
	private int page;
	private int type;

	/**
	 * Only the action id goes to the base request; page and type are sent as given.
	 */
	public MessageListRequestBean(int actId, int page, int type) {
		setActId(actId);
		this.page = page;
		this.type = type;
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
}
