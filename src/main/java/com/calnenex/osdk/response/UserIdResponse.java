/*
 * Parses a registration reply. After base parsing it takes user_id from data, then maps the code
 * string through codeMap to set statusCode, so named codes like "SDK_1" still yield a number for
 * isReady.
 */
package com.calnenex.osdk.response;

import com.calnenex.http.util.Validator;
import com.calnenex.http.RequestExecutor;

import java.util.HashMap;

public final class UserIdResponse extends BaseResponse {
    public static final int STATUS_OK = 200;
    public static final int CODE_ZERO = 0;
    public static final int SDK_ERROR_6 = 1006;
    public static final int SDK_ERROR_1 = 1001;
    private String userId;
    public final HashMap codeMap;

    public UserIdResponse(RequestExecutor executor) {
        super(executor);
        this.codeMap = buildCodeMap();
    }

    private String getUserId() {
        return this.userId;
    }

    /**
     * Same mapping as the end of handleResponse.
     */
    private void resolveCode() {
        if (!Validator.isEmpty(this.code)) {
            Integer statusCode = (Integer) this.codeMap.get(this.code);
            if (null != statusCode) {
                this.statusCode = statusCode.intValue();
            }
        }
    }

    /**
     * Built per instance; codes not listed keep whatever statusCode base parsing gave.
     */
    private static HashMap buildCodeMap() {
        HashMap codeMap = new HashMap();
        codeMap.put("200", Integer.valueOf(200));
        codeMap.put("0", Integer.valueOf(0));
        codeMap.put("SDK_6", Integer.valueOf(1006));
        codeMap.put("SDK_1", Integer.valueOf(1001));
        return codeMap;
    }

    @Override
    public final void handleResponse() {
        super.handleResponse();
        try {
            if (!Validator.isEmpty(this.data)) {
                // Assigned without an emptiness check, so an absent key leaves userId null.
                this.userId = request("user_id", this.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after base parsing and overrides it: "SDK_1" fails parseInt in the base class,
        // leaving 0, and becomes 1001 here; "500" parses to 500 and, not being in the map, stays
        // 500.
        if (!Validator.isEmpty(this.code)) {
            Integer statusCode = (Integer) this.codeMap.get(this.code);
            if (null != statusCode) {
                this.statusCode = statusCode.intValue();
            }
        }
    }

    @Override
    public final String toString() {
        String value = super.toString();
        StringBuilder builder = new StringBuilder();

        builder.append(value);
        builder.append("==[").append(getClass().getSimpleName()).append(" ");
        builder.append("user_id:").append(this.userId).append("]");

        return builder.toString();
    }
}
