/*
 * Response holder that adds one ClientUpdateBean, taken from the login module's bean package, to
 * BaseRespone; getUpdate returns null until setUpdate runs.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.login.bean.ClientUpdateBean;

public class ClientUpdateResponseBean extends BaseRespone {

	private ClientUpdateBean update;

	public ClientUpdateBean getUpdate() {
		return update;
	}

	public void setUpdate(ClientUpdateBean update) {
		this.update = update;
	}

}
