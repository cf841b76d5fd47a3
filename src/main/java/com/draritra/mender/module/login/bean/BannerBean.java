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

	public void setType(int type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}
}
