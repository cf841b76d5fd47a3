package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * The last withdrawal's bank details.
 */
public class WithdrawBean implements Serializable {
	private String name;
	private String bankCard;
	private String bankName;
	private Integer bankId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public Integer getBankId() {
		return bankId;
	}

	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	/**
	 * A null other throws. The String and Integer values are immutable, so sharing them keeps both
	 * beans independent.
	 */
	public void copyFrom(WithdrawBean other) {
		name = other.name;
		bankCard = other.bankCard;
		bankName = other.bankName;
		bankId = other.bankId;
	}
}
