/*
 * Request payload for a file upload that wraps one UploadBean; every constructor tags it with
 * Action.UPLOAD_FILE as its action id.
 */
package com.draritra.mender.module.mine.request;

import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.pub.bean.UploadBean;
import com.draritra.mender.common.constant.Action;

public class UploadRequestBean extends BaseRequest {
    private UploadBean upload;

    /**
     * Sets neither the upload nor the mender id, so callers fill both through setters.
     */
    public UploadRequestBean() {
        this.setActId(Action.UPLOAD_FILE);
    }

    /**
     * Takes the mender id from GlobeConfig when the request is built; the two-argument form sends
     * a different one.
     */
    public UploadRequestBean(UploadBean uploadBean) {
        this.setActId(Action.UPLOAD_FILE);
        this.setUpload(uploadBean);
        this.setMenderId(GlobeConfig.getMenderId());
    }

    public UploadRequestBean(UploadBean uploadBean, int menderId) {
        this.setActId(Action.UPLOAD_FILE);
        this.setUpload(uploadBean);
        this.setMenderId(menderId);
    }

    public UploadBean getUpload() {
        return upload;
    }

    public void setUpload(UploadBean upload) {
        this.upload = upload;
    }
}
