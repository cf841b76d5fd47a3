/*
 * Response bean wrapping a list of ServiceBean records in the package-private recordList field;
 * the getter and setter pass the list reference through unchanged.
 */
package com.draritra.mender.module.mission.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.ServiceBean;

import java.util.List;

/**
 * 钣金保养项目或者品牌列表
 */
public class MenderServiceListResponseBean extends BaseRespone {
	List<ServiceBean> recordList;

	public List<ServiceBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ServiceBean> recordList) {
		this.recordList = recordList;
	}
	

}
