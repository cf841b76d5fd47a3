/*
 * Request payload for a client update check: the constructor fills the action id and user id
 * inherited from BaseRequest, plus the version string, numeric version code and channel held here.
 */
package com.draritra.mender.module.mine.request;

import com.draritra.mender.base.wapi.BaseRequest;

public class ClientUpdateRequestBean extends BaseRequest {
	private String version;
	private int versionCode;
	private int channel;

	/**
	 * The caller passes actId in, so this bean sets no action constant of its own.
	 */
	public ClientUpdateRequestBean(int userId, String version, int versionCode, int channel, int actId) {
		this.setActId(actId);
		this.setUserId(userId);
		this.setVersion(version);
		this.setChannel(channel);
		this.setVersionCode(versionCode);
	}

	public int getChannel() {
		return channel;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

}
