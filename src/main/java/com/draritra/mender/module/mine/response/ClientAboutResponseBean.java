/*
 * Response holder that adds a single AboutBean to BaseRespone; getAbout returns null until
 * setAbout is called.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.AboutBean;

public class ClientAboutResponseBean extends BaseRespone {

	private AboutBean about;

	public AboutBean getAbout() {
		return about;
	}

	public void setAbout(AboutBean about) {
		this.about = about;
	}

}
