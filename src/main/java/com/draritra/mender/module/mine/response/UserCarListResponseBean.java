/*
 * Response holder that adds a list of UserCarBean records, from the pub bean package, to
 * BaseRespone; the list is null until setRecordList runs.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.pub.bean.UserCarBean;

import java.util.List;

public class UserCarListResponseBean extends BaseRespone {
    List<UserCarBean> recordList;

    public List<UserCarBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<UserCarBean> recordList) {
        this.recordList = recordList;
    }
}
