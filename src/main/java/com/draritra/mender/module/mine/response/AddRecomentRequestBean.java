package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRequest;
import java.util.List;

/**
 * Recommends menders by phone (action 306); a request, in the package its callers import.
 */
public class AddRecomentRequestBean extends BaseRequest {
	private List<String> mobiles;
	private int type;
	private int source;

	/**
	 * Besides the action id, this request sets the user id and user type on the base request.
	 */
	public AddRecomentRequestBean(int actId, int userId, int userType, List<String> mobiles, int type, int source) {
		setActId(actId);
		setUserId(userId);
		setUserType(userType);
		// The list is kept by reference, not copied, so later changes by the caller show up in the
		// request.
		this.mobiles = mobiles;
		this.type = type;
		this.source = source;
	}

	public List<String> getMobiles() {
		return mobiles;
	}

	public void setMobiles(List<String> mobiles) {
		this.mobiles = mobiles;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}
