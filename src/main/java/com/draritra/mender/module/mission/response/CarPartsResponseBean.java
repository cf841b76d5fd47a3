/*
 * Response bean whose one own field is a list of CarPartsBean records; the setter stores the list
 * reference and the getter hands back that same reference.
 */
package com.draritra.mender.module.mission.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.pub.bean.CarPartsBean;

import java.util.List;

/**
 * 配件超市
 */
public class CarPartsResponseBean extends BaseRespone {
	private List<CarPartsBean> recordList;

	public List<CarPartsBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<CarPartsBean> recordList) {
		this.recordList = recordList;
	}

	

}
