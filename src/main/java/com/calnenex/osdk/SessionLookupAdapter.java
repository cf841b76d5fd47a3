package com.calnenex.osdk;

import com.calnenex.osdk.util.LoginParams;

/**
 * Adapter: lets UploadManager2 look up request parameters through OsdkManager.
 * Forwards buildRequest() results without modification.
 */
final class SessionLookupAdapter implements UploadManager2.SessionProvider {
     final OsdkManager owner;

    SessionLookupAdapter(OsdkManager owner) {
        this.owner = owner;
    }

    /**
     * Returns whatever buildRequest produces for the id, including null, with no caching.
     */
    @Override
    public LoginParams getLoginParams(String id) {
        return owner.buildRequest(id);
    }
}
