// Stand-in for the in-house HTTP library com.rh.android.network_common: body interceptor.
package com.rh.android.network_common.Interface;

public interface IHttpInterceptor {
	byte[] requestProcess(byte[] request);

	byte[] responseProcess(byte[] response);
}
