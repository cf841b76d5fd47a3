// Stand-in for the back end api.online.example/c: dispatches the POSTed JSON by its actId, serves the dictionary zip and the files it keeps.
package com.draritra.mender.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own back end: every call is POST /c with the request bean as JSON; the action is the
 * body's actId. GET /download/dic.zip (on any host) gives the dictionary; a GET of an uploaded
 * file or of the update package gives its bytes.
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
			byte[] file;
			if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/c")) {
				send(ex, 200, "application/json; charset=utf-8", call(readBody(ex)).toString().getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/download/dic.zip")) {
				send(ex, 200, "application/zip", store.dictionary().zip());
			} else if ("GET".equals(ex.getRequestMethod()) && (file = file(path)) != null) {
				send(ex, 200, "application/octet-stream", file);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A file the server keeps at path: an upload, or the update package that the data file offers (data/<name>). */
	private byte[] file(String path) throws IOException {
		synchronized (store) {
			byte[] upload = store.state(RegArea.State.class).files.get(path.substring(1));
			if (upload != null) {
				return upload;
			}
		}
		String update = URI.create(store.data("update").getAsJsonObject().get("updateUrl").getAsString()).getPath();
		File pkg = new File(Store.defaultDataFile().getParentFile(), update.substring(update.lastIndexOf('/') + 1));
		return path.equals(update) && pkg.isFile() ? Files.readAllBytes(pkg.toPath()) : null;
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
