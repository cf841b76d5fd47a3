package com.draritra.mender.module.register.bean;

import java.io.Serializable;

/**
 * A city the service runs in (serverInit.citys).
 */
public class CityBean implements Serializable {
	/**
	 * sn is kept as given; ChooseCityAdapter shows only name.
	 */
	private String sn;
	private String name;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
