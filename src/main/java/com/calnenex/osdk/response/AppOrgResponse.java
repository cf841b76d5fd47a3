/*
 * Extends the base reply parsing to pull App_Org_ID out of the data field, after the common code,
 * data, msg and mark have been read.
 */
package com.calnenex.osdk.response;

import com.calnenex.http.util.Validator;
import com.calnenex.http.RequestExecutor;

public final class AppOrgResponse extends BaseResponse {
    String appOrgId;

    private AppOrgResponse(RequestExecutor executor) {
        super(executor);
    }

    @Override
    public final void handleResponse() {
        // Base parsing must run first, since it fills data from the raw reply.
        super.handleResponse();
        if (!Validator.isEmpty(this.data)) {
            String strValue;
            try {
                strValue = request("App_Org_ID", this.data);
                // An empty or absent value leaves appOrgId as it was, which is null on a fresh
                // object.
                if (!Validator.isEmpty(strValue)) {
                    this.appOrgId = strValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final String toString() {
        String value = super.toString();


        StringBuilder builder = new StringBuilder();

        builder.append(value);
        builder.append("==[").append(getClass().getSimpleName()).append(" ");
        builder.append("App_Org_ID:").append(this.appOrgId).append("]");

        return builder.toString();
    }
}
