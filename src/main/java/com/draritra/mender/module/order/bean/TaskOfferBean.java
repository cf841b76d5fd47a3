package com.draritra.mender.module.order.bean;

import java.io.Serializable;

/**
 * A mender's offer on a service task.
 */
public class TaskOfferBean implements Serializable {
	/**
	 * Primitive fields default to 0 (0.0 for price), so an unset value cannot be told from a real
	 * zero.
	 */
	private int taskId;
	private int receiverId;
	private float price;
	private String description;
	private int receiverType;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(int receiverType) {
		this.receiverType = receiverType;
	}
}
