package com.draritra.mender.module.login.bean;

import java.io.Serializable;

/**
 * A banner of serverInit.banners; type 4 is the launch ad.
 */
public class BannerBean implements Serializable {
	private int type;
	private String image;
	private String hyperlink;

	public int getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public String getHyperlink() {
		return hyperlink;
	}
}
