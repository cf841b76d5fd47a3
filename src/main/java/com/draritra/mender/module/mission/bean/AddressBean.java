package com.draritra.mender.module.mission.bean;

import java.io.Serializable;

/**
 * An address the mender used before.
 */
public class AddressBean implements Serializable {
	/**
	 * The only field; AddressAdapter shows it as the row text.
	 */
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
