/*
 * Response holder that adds a list of PointBean records and a separate totalPoints figure to
 * BaseRespone.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.PointBean;

import java.util.List;

public class IntegralListResponseBean extends BaseRespone {
    List<PointBean> recordList;
    /**
     * Set on its own, apart from recordList: nothing here sums the records into it, and it stays 0
     * when never set.
     */
    private int totalPoints;

    public List<PointBean> getRecordList() {
        return recordList;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setRecordList(List<PointBean> recordList) {
        this.recordList = recordList;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
