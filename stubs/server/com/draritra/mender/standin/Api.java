// Stand-in for the back end api.online.example/c: dispatches the POSTed JSON by its actId, serves the dictionary zip.
package com.draritra.mender.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own back end: every call is POST /c with the request bean as JSON; the action is the
 * body's actId. GET /download/dic.zip (on any host) gives the dictionary.
 */
public class Api implements HttpHandler {
	private final Map<Integer, Action> actions = new HashMap<Integer, Action>();
	private final Store store;

	Api(Store store) {
		this.store = store;
		for (Area area : Areas.ALL) {
			area.register(this);
		}
	}

	/** Adds an action; an actId may be answered by one area only. */
	public void on(int actId, Action action) {
		if (actions.put(actId, action) != null) {
			throw new IllegalStateException("actId " + actId + " registered twice");
		}
	}

	/** A reply with code 1 and an empty errMsg; add the reply's fields to it. */
	public static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", 1);
		reply.addProperty("errMsg", "");
		return reply;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/c")) {
				send(ex, 200, "application/json; charset=utf-8", call(readBody(ex)).toString().getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/download/dic.zip")) {
				send(ex, 200, "application/zip", store.dictionary().zip());
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	JsonObject call(String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		int actId = request.has("actId") ? request.get("actId").getAsInt() : 0;
		Action action = actions.get(actId);
		JsonObject reply;
		if (action == null) {
			reply = error("unknown actId " + actId);
		} else {
			try {
				synchronized (store) {
					reply = action.handle(request, store);
				}
			} catch (ApiError e) {
				reply = error(e.getMessage());
			}
		}
		return reply;
	}

	private static JsonObject error(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", 0);
		reply.addProperty("errMsg", message);
		return reply;
	}

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
