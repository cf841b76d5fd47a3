/*
 * Request body wrapping one UploadBean; all three constructors fix the action id to
 * Action.UPLOAD_FILE.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.pub.bean.UploadBean;
import com.draritra.mender.common.constant.Action;

public class UploadRequestBean extends BaseRequest {

	private UploadBean upload;

	public UploadRequestBean() {
		super();
		this.setActId(Action.UPLOAD_FILE);
	}

	public UploadRequestBean(UploadBean up) {
		super();
		this.setActId(Action.UPLOAD_FILE);
		this.setUpload(up);
		// Without an explicit user id, the mender id from GlobeConfig is used as the user id.
		this.setUserId(GlobeConfig.getMenderId());
	}
	
	public UploadRequestBean(UploadBean up,int userId) {
		super();
		this.setActId(Action.UPLOAD_FILE);
		this.setUpload(up);
		this.setUserId(userId);
	}

	public UploadBean getUpload() {
		return upload;
	}

	public void setUpload(UploadBean upload) {
		this.upload = upload;
	}

	@Override
	public String toString() {
		// super.toString() is appended straight after the upload value, with no separator.
		return "UploadRequestBean [upload=" + this.upload + super.toString() + "]";
	}

}
