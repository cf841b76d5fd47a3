/*
 * Implements the upload step as a single multipart form post of the parameters and optional file
 * through HttpMultipartClient, returning its response and letting IOException propagate.
 */
package com.calnenex.osdk.request;

import com.calnenex.http.Response;
import com.calnenex.http.UploadClient;
import com.calnenex.osdk.util.HttpMultipartClient;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public final class HttpTransport implements UploadClient {
    @Override
    public final Response upload(String url, LinkedHashMap params, File file) throws IOException {
        Response response = HttpMultipartClient.postForm(url, params, file);

        return response;
    }
}
