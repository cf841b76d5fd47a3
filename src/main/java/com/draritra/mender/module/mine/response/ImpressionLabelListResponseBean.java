/*
 * Response holder that adds a list of ImpressionLabelBean records to BaseRespone; the
 * package-private list is null until setRecordList runs, so callers check it before iterating.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.ImpressionLabelBean;

import java.util.List;

public class ImpressionLabelListResponseBean extends BaseRespone {
    List<ImpressionLabelBean> recordList;

    public List<ImpressionLabelBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ImpressionLabelBean> recordList) {
        this.recordList = recordList;
    }
}
