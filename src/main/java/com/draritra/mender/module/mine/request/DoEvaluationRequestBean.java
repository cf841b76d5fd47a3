package com.draritra.mender.module.mine.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * Evaluates a customer (action 304).
 */
public class DoEvaluationRequestBean extends BaseRequest {
	private int score;
	private String content;
	private int itemId;
	/**
	 * Sent as given. This class does not check it.
	 */
	private int type;
	private String labelIds;
	private String labelNames;

	/**
	 * The action id (304) and the user id are set on the base request. Label ids and names each
	 * travel as one string whose format the caller sets.
	 */
	public DoEvaluationRequestBean(int actId, int userId, int score, String content, int itemId, int type, String labelIds, String labelNames) {
		setActId(actId);
		setUserId(userId);
		this.score = score;
		this.content = content;
		this.itemId = itemId;
		this.type = type;
		this.labelIds = labelIds;
		this.labelNames = labelNames;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabelIds() {
		return labelIds;
	}

	public void setLabelIds(String labelIds) {
		this.labelIds = labelIds;
	}

	public String getLabelNames() {
		return labelNames;
	}

	public void setLabelNames(String labelNames) {
		this.labelNames = labelNames;
	}
}
