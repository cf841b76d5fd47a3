/*
 * Response body holding a list of FactoryShopBean records on top of BaseRespone; the list is
 * stored and returned as given, and is null if never set.
 */
package com.draritra.mender.module.register.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.FactoryShopBean;

import java.util.List;

public class FactoryShopNameListResponseBean extends BaseRespone{
	
	List<FactoryShopBean> recordList;

	public List<FactoryShopBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<FactoryShopBean> recordList) {
		this.recordList = recordList;
	}
	
	
}
