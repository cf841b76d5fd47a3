// Stand-in for the ECG SDK vendor's server (ecg.vendor.example:8050/8010): refuses every licence check, checks and keeps uploads.
package com.calnenex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the SDK's multipart posts as the vendor's server would. ValidateUSer, ValidateSdk and
 * RegisterUser check the app's credentials: this stand-in never accepts them and answers "SDK_1",
 * the code the responses map to an app-id refusal. RecordInfo is accepted ("200") only when the md5
 * of the uploaded file equals File_Md5; accepted files are kept in {@link #files}.
 * Mount it for the host ecg.vendor.example, or run it alone with {@link #serve()}.
 */
public final class VendorStandIn implements HttpHandler {
    /** Form fields of every request, in arrival order (file parts left out). */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
    /** Accepted uploads: File_Md5 to the file's bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, byte[]> parts = parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (Map.Entry<String, byte[]> e : parts.entrySet()) {
            if (!e.getKey().equals("file")) {
                fields.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        fields.put("_path", path);
        requests.add(fields);
        String reply;
        if (path.endsWith("/ValidateUSer/") || path.endsWith("/ValidateSdk/") || path.endsWith("/RegisterUser/")) {
            reply = "{\"code\":\"SDK_1\",\"msg\":\"app not authorised\",\"data\":\"\",\"mark\":\"\"}";
        } else if (path.endsWith("/RecordInfo/")) {
            byte[] file = parts.get("file");
            if (file != null && md5(file).equals(fields.get("File_Md5"))) {
                synchronized (files) {
                    files.put(fields.get("File_Md5"), file);
                }
                reply = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":\"\",\"mark\":\"\"}";
            } else {
                reply = "{\"code\":\"0\",\"msg\":\"md5 mismatch\",\"data\":\"\",\"mark\":\"\"}";
            }
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs this handler alone on a free port of 127.0.0.1; point http.proxyHost/Port at it. */
    public HttpServer serve() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        return server;
    }

    static Map<String, byte[]> parse(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        byte[] delim = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"") + 6;
            parts.put(head.substring(n, head.indexOf('"', n)), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
