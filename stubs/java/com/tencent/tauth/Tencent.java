// Stand-in for the Tencent QQ open SDK: login signs in the one QQ user of this machine (openid "qq-standin-user"); share reports that QQ is not available.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQToken token = new QQToken();
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		token.setAccessToken(accessToken);
		try {
			expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
		} catch (NumberFormatException e) {
			expiresAt = 0;
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token.getAccessToken()) && !TextUtils.isEmpty(token.getOpenId())
				&& System.currentTimeMillis() < expiresAt;
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * The listener is called before login returns, with no QQ screen shown, unlike the QQ SDK,
	 * which asks the user first.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("openid", "qq-standin-user");
			values.put("access_token", "qq-standin-token");
			values.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		setOpenId(values.optString("openid"));
		setAccessToken(values.optString("access_token"), values.optString("expires_in"));
		listener.onComplete(values);
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ is not available", null));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ is not available", null));
	}
}
