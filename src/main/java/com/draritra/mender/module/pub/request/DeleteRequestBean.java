/*
 * Request body naming records to delete by a string of ids and a type. Unlike
 * DeleteAllRequestBean, its constructor fills the mender id rather than the user id.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;

public class DeleteRequestBean extends BaseRequest{
		private String recordIds;
		private int type;
		
		public DeleteRequestBean(int actId,int menderId, String ids, int type) {
			super();
			setRecordIds(ids);
			setType(type);
			setMenderId(menderId);
			setActId(actId);
		}
		
		public DeleteRequestBean() {
			super();
		}

		public String getRecordIds() {
			return recordIds;
		}
		public int getType() {
			return type;
		}

		public void setRecordIds(String recordIds) {
			this.recordIds = recordIds;
		}
		public void setType(int type) {
			this.type = type;
		}
		
}
