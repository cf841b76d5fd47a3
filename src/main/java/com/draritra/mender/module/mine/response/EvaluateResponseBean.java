/*
 * Response holder that adds a list of EvaluationBean records to BaseRespone; the list is null
 * until setRecordList runs, so callers check it before iterating.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.EvaluationBean;

import java.util.List;

public class EvaluateResponseBean extends BaseRespone {
    List<EvaluationBean> recordList;

    public List<EvaluationBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<EvaluationBean> recordList) {
        this.recordList = recordList;
    }
}
