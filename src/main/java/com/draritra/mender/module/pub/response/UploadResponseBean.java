package com.draritra.mender.module.pub.response;

import com.draritra.mender.base.wapi.BaseRespone;

/**
 * Reply of an upload (action 104): where the file now is.
 */
public class UploadResponseBean extends BaseRespone {
	/**
	 * The only field added to the base reply; null until set.
	 */
	private String fileUrl;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
