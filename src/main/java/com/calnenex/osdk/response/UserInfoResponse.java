/*
 * Parses a user validation reply. After base parsing it reads User_ID and User_Accont from data
 * and maps the code string through codeMap to a numeric statusCode. It then downgrades a 200 to 0
 * when either user field is empty, so isReady holds only for a successful reply that names the
 * user.
 */
package com.calnenex.osdk.response;

import com.calnenex.http.util.Validator;
import com.calnenex.http.RequestExecutor;

import java.util.HashMap;

public final class UserInfoResponse extends BaseResponse {
    public static final int STATUS_OK = 200;
    public static final int CODE_ZERO = 0;
    public static final int SDK_ERROR_0 = 1000;
    public static final int SDK_ERROR_6 = 1006;
    public static final int SDK_ERROR_7 = 1007;
    public static final int SDK_ERROR_1 = 1001;
    /**
     * These start as "" so absent keys leave them empty rather than null.
     */
    public String userId="";
    public String userAccount="";
    public final HashMap codeMap;


    public UserInfoResponse(RequestExecutor executor) {
        super(executor);
        this.codeMap = buildCodeMap();
    }

    private String getUserId() {
        return this.userId;
    }

    private String getUserAccount() {
        return this.userAccount;
    }

    /**
     * Same check as the end of handleResponse, applied to the current fields.
     */
    private void checkUserFields() {
        if (isReady()) {
            if (Validator.isEmpty(this.userId)) {
                this.statusCode = 0;
            }
            if (Validator.isEmpty(this.userAccount)) {
                this.statusCode = 0;
            }
        }
    }

    private void resolveCode() {
        if (!Validator.isEmpty(this.code)) {
            Integer statusCode = (Integer) this.codeMap.get(this.code);
            if (null != statusCode) {
                this.statusCode = statusCode.intValue();
            }
        }
    }

    /**
     * Maps the named codes SDK_0, SDK_6, SDK_7 and SDK_1 to 1000, 1006, 1007 and 1001, alongside
     * "200" and "0".
     */
    private static HashMap buildCodeMap() {
        HashMap codeMap = new HashMap();
        codeMap.put("200", Integer.valueOf(200));
        codeMap.put("0", Integer.valueOf(0));
        codeMap.put("SDK_0", Integer.valueOf(1000));
        codeMap.put("SDK_6", Integer.valueOf(1006));
        codeMap.put("SDK_7", Integer.valueOf(1007));
        codeMap.put("SDK_1", Integer.valueOf(1001));

        return codeMap;
    }

    @Override
    public final void handleResponse() {
        super.handleResponse();
        // Both fields are read only when data is present; each read keeps the existing value on an
        // empty result or an error.
        if (!Validator.isEmpty(this.data)) {
            String userId;
            try {
                userId = request("User_ID", this.data);
                if (!Validator.isEmpty(userId)) {
                    this.userId = userId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                userId = request("User_Accont", this.data);
                if (!Validator.isEmpty(userId)) {
                    this.userAccount = userId;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        // Named codes fail parseInt in the base class, so this lookup is what turns "SDK_7" into
        // 1007.
        if (!Validator.isEmpty(this.code)) {
            Integer statusCode = (Integer) this.codeMap.get(this.code);
            if (null != statusCode) {
                this.statusCode = statusCode.intValue();
            }
        }
        // This must follow the code mapping, since it tests the final statusCode: code "200" with
        // User_ID present but User_Accont missing ends as 0, so isReady returns false.
        if (isReady()) {
            if (Validator.isEmpty(this.userId)) {
                this.statusCode = 0;
            }
            if (Validator.isEmpty(this.userAccount)) {
                this.statusCode = 0;
            }
        }
    }

    @Override
    public final String toString() {
        String value = super.toString();
        StringBuilder builder = new StringBuilder();

        builder.append(value);
        builder.append("-[");
        builder.append(" user_id:").append(this.userId).append(",");
        builder.append(" user_account:").append(this.userAccount);
        builder.append(" ]");

        return builder.toString();
    }
}
