package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * A bank for withdrawals.
 */
public class BankBean implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
