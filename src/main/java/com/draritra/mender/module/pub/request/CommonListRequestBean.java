/*
 * Request body for paged list calls: it adds a page number to the inherited action, user and
 * mender ids, and the no-arg constructor leaves page at 0.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;

public class CommonListRequestBean extends BaseRequest {
	private int page;
	

	public CommonListRequestBean() {
		super();
	}
	
	
	

	public CommonListRequestBean(int page) {
		super();
		setPage(page);
	}

	/**
	 * Arguments come in the order actId, userId, menderId, page.
	 */
	public CommonListRequestBean(int actId, int userId, int menderId,
			int page) {
		super();
		setPage(page);
		setUserId(userId);
		setMenderId(menderId);
		setActId(actId);
	}




	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
	
}
