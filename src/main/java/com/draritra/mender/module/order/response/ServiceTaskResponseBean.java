/*
 * Response wrapper that carries a list of service tasks in recordList, the kind of list
 * ServiceTaskAdapter displays, next to the fields inherited from BaseRespone.
 */
package com.draritra.mender.module.order.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.order.bean.ServiceTaskBean;

import java.util.List;

public class ServiceTaskResponseBean extends BaseRespone {

    private List<ServiceTaskBean> recordList;

    public List<ServiceTaskBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ServiceTaskBean> recordList) {
        this.recordList = recordList;
    }
}
