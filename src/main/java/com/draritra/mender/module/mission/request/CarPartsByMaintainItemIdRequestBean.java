/*
 * Request bean holding an action ID, stored through the inherited setActId, and a maintenance item
 * ID; the constructor sets both, so each instance starts with the two values filled.
 */
package com.draritra.mender.module.mission.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * 获取配件订单
 */
public class CarPartsByMaintainItemIdRequestBean extends BaseRequest {
	// 保养项目ID
	private int maintainItemId;

	public CarPartsByMaintainItemIdRequestBean(int actId, int maintainItemId) {
		setActId(actId);
		setMaintainItemId(maintainItemId);
	}

	public int getMaintainItemId() {
		return maintainItemId;
	}

	public void setMaintainItemId(int maintainItemId) {
		this.maintainItemId = maintainItemId;
	}
	

}
