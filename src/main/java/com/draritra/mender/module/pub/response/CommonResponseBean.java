/*
 * Response body that adds no fields of its own to BaseRespone.
 */
package com.draritra.mender.module.pub.response;

import com.draritra.mender.base.wapi.BaseRespone;

public class CommonResponseBean extends BaseRespone {

	

	public CommonResponseBean() {
		super();
	}
	

}
