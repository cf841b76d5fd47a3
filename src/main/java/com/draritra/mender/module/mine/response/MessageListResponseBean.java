/*
 * Response holder that adds a list of SystemMessageBean records to BaseRespone; the
 * package-private list is null until setRecordList runs, so callers check it first.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.SystemMessageBean;

import java.util.List;

public class MessageListResponseBean extends BaseRespone {
    List<SystemMessageBean> recordList;

    public List<SystemMessageBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<SystemMessageBean> recordList) {
        this.recordList = recordList;
    }
}
