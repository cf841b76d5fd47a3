/*
 * Sends form fields and one file to a server URL in a single upload and returns a Response.
 */
package com.calnenex.http;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public abstract interface UploadClient {
    public abstract Response upload(String serverUrl,
            LinkedHashMap formFields, File fileUpload)
                                    throws IOException;
}
