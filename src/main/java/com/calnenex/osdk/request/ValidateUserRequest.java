/*
 * Carries the four identifiers for a user check. setCredentials stores them only as a complete
 * set, and getParams sends each non-empty one under its form key.
 */
package com.calnenex.osdk.request;

import com.calnenex.http.util.Validator;
import com.calnenex.http.BaseRequest2;

import java.util.LinkedHashMap;

public final class ValidateUserRequest extends BaseRequest2 {
    private String otherId;

    private String appId;

    private String appOrgId;
    private String appTypeName;

    /**
     * Insertion order is other_id, app_id, app_org_id, app_type_name.
     */
    @Override
    public final LinkedHashMap getParams() {
        LinkedHashMap params = new LinkedHashMap();
        if (!Validator.isEmpty(this.otherId)) {
            params.put("other_id", this.otherId);
        }
        if (!Validator.isEmpty(this.appId)) {
            params.put("app_id", this.appId);
        }
        if (!Validator.isEmpty(this.appOrgId)) {
            params.put("app_org_id", this.appOrgId);
        }
        if (!Validator.isEmpty(this.appTypeName)) {
            params.put("app_type_name", this.appTypeName);
        }
        return params;
    }

    /**
     * Requires otherId, appId, appOrgId and appTypeName all non-empty; if any is empty, no field
     * changes and false is returned, so a request that was never set sends an empty parameter map.
     */
    public final boolean setCredentials(String otherId, String appId, String appOrgId, String appTypeName) {
        boolean auth = false;

        if ((!Validator.isEmpty(otherId)) && (!Validator.isEmpty(appId)) && (!Validator.isEmpty(appOrgId)) && (!Validator.isEmpty(appTypeName)    )) {
            this.otherId = otherId;
            this.appId = appId;
            this.appOrgId = appOrgId;
            this.appTypeName = appTypeName;
            auth = true;
        }
        return auth;
    }

    @Override
    public final String getUrl() {
        return "/api/iphone/sdk/ValidateUSer/?auth_code=YOUR_AUTH_CODE";
    }
}
