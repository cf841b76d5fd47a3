/*
 * Carries the three application credentials for an SDK check. setCredentials stores them only as a
 * complete set, getParams sends whichever are non-empty, and toString renders them for logging.
 */
package com.calnenex.osdk.request;

import com.calnenex.http.util.Validator;
import com.calnenex.http.BaseRequest2;

import java.util.LinkedHashMap;

public final class ValidateSdkRequest extends BaseRequest2 {
    private String appTypeName;
    private String appId;
    private String appOrgId;

    /**
     * All three must be non-empty; otherwise nothing is stored and false is returned, leaving
     * earlier values in place.
     */
    private boolean setCredentials(String appTypeName, String appId, String appOrgId) {
        boolean auth = false;
        if ((!Validator.isEmpty(appTypeName)) && (!Validator.isEmpty(appId)) && (!Validator.isEmpty(appOrgId))) {
            this.appTypeName = appTypeName;
            this.appId = appId;
            this.appOrgId = appOrgId;
            auth = true;
        }
        return auth;
    }

    /**
     * With no credentials set the map is empty, since each key is added only for a non-empty
     * value.
     */
    @Override
    public final LinkedHashMap getParams() {
        LinkedHashMap params = new LinkedHashMap();
        if (!Validator.isEmpty(this.appTypeName)) {
            params.put("app_type_name", this.appTypeName);
        }
        if (!Validator.isEmpty(this.appId)) {
            params.put("app_id", this.appId);
        }
        if (!Validator.isEmpty(this.appOrgId)) {
            params.put("app_org_id", this.appOrgId);
        }
        return params;
    }

    @Override
    public final String getUrl() {
        return "/api/iphone/sdk/ValidateSdk/?auth_code=YOUR_AUTH_CODE";
    }

    /**
     * Unset fields print as null, giving "[OrgCheckRequest
     * app_type_name:null,app_id:null,app_org_id:null]" before setCredentials succeeds.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[OrgCheckRequest");
        buffer.append(" app_type_name:").append(this.appTypeName).append(",");
        buffer.append("app_id:").append(this.appId).append(",");
        buffer.append("app_org_id:").append(this.appOrgId).append("]");
        return buffer.toString();
    }
}
