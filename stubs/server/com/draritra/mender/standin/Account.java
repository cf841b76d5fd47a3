// Stand-in for the back end api.online.example/c: a mender account (profile as the app's MenderBean, password kept hashed).
package com.draritra.mender.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Account {
	public final int id;
	/** The profile sent to the app as "mender" (MenderBean's fields); change it in place. */
	public final JsonObject mender = new JsonObject();
	private String passwordHash;

	Account(int id, String mobile, String password) {
		this.id = id;
		mender.addProperty("id", id);
		mender.addProperty("mobile", mobile);
		setPassword(password);
	}

	public String mobile() {
		return mender.get("mobile").getAsString();
	}

	public void setMobile(String mobile) {
		mender.addProperty("mobile", mobile);
	}

	public void setPassword(String password) {
		passwordHash = hash(id + ":" + password);
	}

	public boolean checkPassword(String password) {
		return password != null && passwordHash.equals(hash(id + ":" + password));
	}

	private static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
