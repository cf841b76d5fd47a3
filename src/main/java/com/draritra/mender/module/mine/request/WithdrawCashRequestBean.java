package com.draritra.mender.module.mine.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * Withdraws money to a bank card (action 310).
 */
public class WithdrawCashRequestBean extends BaseRequest {
	/**
	 * The amount is a float, so a decimal amount such as 0.1 is held as the nearest binary value,
	 * not exactly.
	 */
	private float money;
	private int bankId;
	private String bankName;
	private String bankCard;
	private String name;
	private String password;

	/**
	 * Every field is stored as passed; a null or empty bank card, name or password is not rejected
	 * here.
	 */
	public WithdrawCashRequestBean(int actId, float money, int bankId, String bankName, String bankCard, String name, String password) {
		setActId(actId);
		this.money = money;
		this.bankId = bankId;
		this.bankName = bankName;
		this.bankCard = bankCard;
		this.name = name;
		this.password = password;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
