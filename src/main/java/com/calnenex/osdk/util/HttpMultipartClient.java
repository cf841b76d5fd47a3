package com.calnenex.osdk.util;

import com.calnenex.http.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts form fields and an optional file as multipart/form-data.
 */
public final class HttpMultipartClient {
    private static final String CRLF = "\r\n";

    private HttpMultipartClient() {
    }

    /**
     * Sends the fields in their map order, then the file as the part "file"; returns the status and
     * the body text.
     */
    public static Response postForm(String url, LinkedHashMap params, File file) throws IOException {
        // The hex of nanoTime makes the boundary unlikely to turn up inside a field value or the
        // file bytes.
        String boundary = "----osdk" + Long.toHexString(System.nanoTime());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s per read; a stalled server ends in
        // SocketTimeoutException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            OutputStream out = conn.getOutputStream();
            if (params != null) {
                // A LinkedHashMap keeps insertion order, so the fields go out in the order they
                // were put.
                for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry e = (Map.Entry) it.next();
                    out.write(("--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
                            + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF).getBytes("UTF-8"));
                    // A null value is sent as an empty field, not as "null".
                    out.write(String.valueOf(e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
                    out.write(CRLF.getBytes("UTF-8"));
                }
            }
            if (file != null) {
                out.write(("--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + CRLF
                        + "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write(CRLF.getBytes("UTF-8"));
            }
            // Two dashes after the boundary close the body; without them the server may reject the
            // form.
            out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
            out.close();

            Response response = new Response();
            response.responseCode = conn.getResponseCode();
            // For status 400 and up, getInputStream throws, so the body is read from the error
            // stream.
            InputStream body = response.responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // getErrorStream may return null, which leaves the response text empty.
            if (body != null) {
                copy(body, text);
                body.close();
            }
            response.responseString = text.toString("UTF-8");
            return response;
        } finally {
            // Runs even when a write throws, so the connection is always released.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
