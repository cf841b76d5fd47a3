/*
 * Response holder that adds a list of WalletBean records to BaseRespone; the package-private list
 * is null until setRecordList runs, so callers check it first.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.WalletBean;

import java.util.List;

public class WalletListResponseBean extends BaseRespone {
    List<WalletBean> recordList;

    public List<WalletBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<WalletBean> recordList) {
        this.recordList = recordList;
    }
}
