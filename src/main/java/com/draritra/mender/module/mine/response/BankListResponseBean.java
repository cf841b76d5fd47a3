/*
 * Response holder that adds one list of BankBean records to what BaseRespone carries; recordList
 * stays null until setRecordList is called.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.BankBean;

import java.util.List;

public class BankListResponseBean extends BaseRespone {
	private List<BankBean> recordList;

	public List<BankBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BankBean> recordList) {
		this.recordList = recordList;
	}

}
