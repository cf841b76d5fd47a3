/*
 * Sends a request body to a server URL and returns the reply text.
 */
package com.calnenex.http;

public abstract interface RequestExecutor {
    public abstract String send(String serverUrl, String reqJsonData)
            throws Exception;
}
