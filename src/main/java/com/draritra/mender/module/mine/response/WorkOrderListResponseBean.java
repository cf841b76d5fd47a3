/*
 * Response holder that adds a list of WorkOrderBean records to BaseRespone; the package-private
 * list is null until setRecordList runs, so callers check it first.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.WorkOrderBean;

import java.util.List;

public class WorkOrderListResponseBean extends BaseRespone {
  List<WorkOrderBean> recordList;

  public List<WorkOrderBean> getRecordList() {
    return recordList;
  }

  public void setRecordList(List<WorkOrderBean> recordList) {
    this.recordList = recordList;
  }
}
