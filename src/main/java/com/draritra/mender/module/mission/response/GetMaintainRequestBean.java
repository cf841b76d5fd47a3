/*
 * Response bean holding two independent lists, itemList of MaintainItemBean entries and recordList
 * of MaintainBean entries. Each list is written and read only through its paired setter and
 * getter, and either one stays null if nothing sets it.
 */
package com.draritra.mender.module.mission.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.pub.bean.MaintainBean;
import com.draritra.mender.module.pub.bean.MaintainItemBean;

import java.util.List;

/**
 * 获取保养项目或者品牌列表
 */
public class GetMaintainRequestBean extends BaseRespone {
	/**
	 * 保养项目列表
	 */
	List<MaintainItemBean> itemList;
	/**
	 * 品牌列表
	 */
	List<MaintainBean> recordList;


	public List<MaintainItemBean> getItemList() {
		return itemList;
	}

	public List<MaintainBean> getRecordList() {
		return recordList;
	}

	public void setItemList(List<MaintainItemBean> itemList) {
		this.itemList = itemList;
	}

	public void setRecordList(List<MaintainBean> recordList) {
		this.recordList = recordList;
	}

}
