/*
 * Request body for deleting a set of records, held as one string of record ids plus a type, with
 * optional operation and opinion fields. Neither constructor sets the mender id; they set only the
 * action and user ids.
 */
package com.draritra.mender.module.pub.request;

import com.draritra.mender.base.wapi.BaseRequest;

public class DeleteAllRequestBean extends BaseRequest{
	private int operType,opinionId;
	private String recordIds,opinionMessage;
	private int type;
	

	public DeleteAllRequestBean() {
		super();
	}
	
	

	/**
	 * Leaves operType and opinionId at 0 and opinionMessage null.
	 */
	public DeleteAllRequestBean(int actId,int userId, String recordIds, int type) {
		super();
		setRecordIds(recordIds);
		setType(type);
		setUserId(userId);
		setActId(actId);
	}

	
	/**
	 * Same as the four-argument form, plus the operation type and the opinion id and message.
	 */
	public DeleteAllRequestBean(int actId,int userId,String recordIds,int type,int operType,int opinionId,String opinionMessage) {
		super();
		setRecordIds(recordIds);
		setType(type);
		setUserId(userId);
		setActId(actId);
		setOperType(operType);
		setOpinionId(opinionId);
		setOpinionMessage(opinionMessage);
	}


	public int getOperType() {
		return operType;
	}



	public int getOpinionId() {
		return opinionId;
	}



	public String getOpinionMessage() {
		return opinionMessage;
	}



	public String getRecordIds() {
		return recordIds;
	}

	public int getType() {
		return type;
	}
	
	public void setOperType(int operType) {
		this.operType = operType;
	}


	public void setOpinionId(int opinionId) {
		this.opinionId = opinionId;
	}


	public void setOpinionMessage(String opinionMessage) {
		this.opinionMessage = opinionMessage;
	}

	public void setRecordIds(String recordIds) {
		this.recordIds = recordIds;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
