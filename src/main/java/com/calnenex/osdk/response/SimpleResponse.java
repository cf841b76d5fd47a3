/*
 * Reply type that keeps only the common fields BaseResponse parses.
 */
package com.calnenex.osdk.response;

import com.calnenex.http.RequestExecutor;

public final class SimpleResponse extends BaseResponse {
    public SimpleResponse(RequestExecutor executor) {
        super(executor);
    }
}
