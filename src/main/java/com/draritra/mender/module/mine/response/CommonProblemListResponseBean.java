/*
 * Response holder that adds a list of CommonProblemBean records to BaseRespone. The field is
 * package-private, so classes in this package can reach it without the getter.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.CommonProblemBean;

import java.util.List;

public class CommonProblemListResponseBean extends BaseRespone {
    List<CommonProblemBean> recordList;

    public List<CommonProblemBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<CommonProblemBean> recordList) {
        this.recordList = recordList;
    }
}
