/*
 * Base for an API call: request sends a request string through the RequestExecutor given to the
 * constructor and returns the reply text. The last Response received is kept in the public
 * response field. A subclass reports readiness through isReady and reacts in handleResponse, which
 * callers run after storing a new response.
 */
package com.calnenex.http;

import com.calnenex.http.util.Validator;

public abstract class ApiCall {
	private RequestExecutor requester;
	/**
	 * Set directly by RequestDispatcher before it calls handleResponse; null means no response has
	 * been stored yet.
	 */
	public Response response;

	public ApiCall(RequestExecutor requester) {
		this.requester = requester;
	}

	public abstract boolean isReady();

	public abstract void handleResponse();

	public final String request(String serverUrl, String params) throws Exception {
		return this.requester.send(serverUrl, params);
	}

	private void onResponse(Response response) throws Exception {
		if(response != null) {
			this.response = response;
			handleResponse();
		}
	}

	private boolean isSuccess() {
		return (this.response != null)&&(this.response.responseCode == 200);
	}

	private static boolean isEmpty(String s) {
		return Validator.isEmpty(s);
	}

	private Response getResponse() {
		return this.response;
	}

	/**
	 * Returns 0 when no response is stored, so 0 stands for "nothing received" rather than a real
	 * status.
	 */
	public final int getResponseCode() {
		return (this.response == null) ? 0 : this.response.responseCode;
	}

	private String getResponseText() {
		return (this.response == null) ? "[Result null]"
				: this.response.toString();
	}

	/**
	 * For a subclass MyCall with no response stored, this gives "[ MyCall::[Result null] ]".
	 */
	@Override
	public String toString() {
		String className = getClass().getSimpleName();
		StringBuilder sb = new StringBuilder("[ ");

		sb.append(className).append("::").append(getResponseText())
				.append(" ]");
		return sb.toString();
	}
}
