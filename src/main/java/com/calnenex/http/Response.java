/*
 * Holds a status code and body text; toString gives, for example, "[Response
 * responseCode:200,responseString:ok]".
 */
package com.calnenex.http;

public final class Response {//请求响应

	public int responseCode;
	public String responseString;

	@Override
	public final String toString() {
		return new StringBuilder("[").append("Response").append(" ").append("responseCode")
				.append(":").append(this.responseCode).append(",").append("responseString")
				.append(":").append(this.responseString).append("]").toString();
	}
}
