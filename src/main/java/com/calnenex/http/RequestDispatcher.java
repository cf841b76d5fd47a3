/*
 * Sends a request's form fields and file through an UploadClient and hands the resulting Response
 * to an ApiCall.
 */
package com.calnenex.http;

import java.io.File;
import java.util.LinkedHashMap;

public final class RequestDispatcher {
    public UploadClient uploader;

    public RequestDispatcher(UploadClient uploader) {
        this.uploader = uploader;
    }

    /**
     * A null upload result leaves the api untouched. Otherwise response is stored before
     * handleResponse runs, so the handler sees the new value.
     */
    private void dispatch(String serverUrl, BaseRequest2 request, ApiCall api)
            throws Exception {
        LinkedHashMap params = request.getParams();
        File fileFp = request.file;

        Response response = this.uploader.upload(serverUrl, params, fileFp);

        if (response != null) {
            if (api != null) {
                api.response = response;
                api.handleResponse();
            } else {
                response.toString();
            }
        }
    }
}
