// Stand-in for the back end api.online.example/c: register and profile (103 SMS code, 201 register, 204 new password, 104 upload, 207 profile, 210 city, 426 factories).
package com.draritra.mender.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Codes sent by SMS are kept per phone (the last one counts); the factories come from
 * stubs/server/data/reg.json; uploaded files are kept under their returned path.
 */
public class RegArea implements Area {
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The server's SMS outbox and uploaded files. */
	public static class State {
		final Map<String, String> codes = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		JsonArray factories;
	}

	/** The last code texted to mobile (what the user reads on the phone), or null. */
	public static String lastSms(Store store, String mobile) {
		synchronized (store) {
			return store.state(State.class).codes.get(mobile);
		}
	}

	@Override
	public void register(Api api) {
		api.on(103, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return sendVerify(request, store);
			}
		});
		api.on(201, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return register(request, store);
			}
		});
		api.on(204, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return updatePassword(request, store);
			}
		});
		api.on(104, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return upload(request, store);
			}
		});
		api.on(207, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return updateUser(request, store);
			}
		});
		api.on(210, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return switchCity(request, store);
			}
		});
		api.on(426, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return factories(request, store);
			}
		});
	}

	/** Type "0" register and "1" bind want a new phone; "2" (new password) a registered one. */
	private static JsonObject sendVerify(JsonObject request, Store store) throws ApiError {
		String mobile = Store.stringField(request, "mobile");
		String type = Store.stringField(request, "type");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new ApiError("手机号格式不正确");
		}
		boolean registered = store.accountByMobile(mobile) != null;
		if ("2".equals(type) && !registered) {
			throw new ApiError("该手机号尚未注册");
		}
		if (!"2".equals(type) && registered) {
			throw new ApiError("该手机号已注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		store.state(State.class).codes.put(mobile, code);
		return Api.ok();
	}

	static void checkCode(JsonObject request, Store store, String mobile) throws ApiError {
		String code = store.state(State.class).codes.get(mobile);
		if (code == null || !code.equals(Store.stringField(request, "verify"))) {
			throw new ApiError("验证码不正确");
		}
	}

	private static JsonObject register(JsonObject request, Store store) throws ApiError {
		String mobile = Store.stringField(request, "mobile");
		String password = Store.stringField(request, "password");
		if (mobile == null || store.accountByMobile(mobile) != null) {
			throw new ApiError("该手机号已注册");
		}
		checkCode(request, store, mobile);
		if (password == null || password.length() < 6) {
			throw new ApiError("密码至少6位");
		}
		store.state(State.class).codes.remove(mobile);
		Account account = store.addAccount(mobile, password);
		JsonObject reply = Api.ok();
		reply.add("mender", account.mender);
		return reply;
	}

	private static JsonObject updatePassword(JsonObject request, Store store) throws ApiError {
		String mobile = Store.stringField(request, "mobile");
		String password = Store.stringField(request, "password");
		Account account = mobile == null ? null : store.accountByMobile(mobile);
		if (account == null) {
			throw new ApiError("该手机号尚未注册");
		}
		checkCode(request, store, mobile);
		if (password == null || password.length() < 6) {
			throw new ApiError("密码至少6位");
		}
		store.state(State.class).codes.remove(mobile);
		account.setPassword(password);
		return Api.ok();
	}

	/** The account the request comes from; refused when none. */
	static Account caller(JsonObject request, Store store) throws ApiError {
		Account account = store.caller(request);
		if (account == null) {
			throw new ApiError("请先登录");
		}
		return account;
	}

	/** Keeps the file; its path is upload/<mender>/<n>.<fileType>, its address under the back end's host. An avatar (type 1) becomes the mender's image. */
	private static JsonObject upload(JsonObject request, Store store) throws ApiError {
		Account account = caller(request, store);
		JsonElement up = request.get("upload");
		String file = up == null || !up.isJsonObject() ? null : Store.stringField(up.getAsJsonObject(), "file");
		if (file == null || file.isEmpty()) {
			throw new ApiError("没有上传的文件");
		}
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(file);
		} catch (IllegalArgumentException e) {
			throw new ApiError("文件格式不正确");
		}
		String type = Store.stringField(up.getAsJsonObject(), "fileType");
		String path = "upload/" + account.id + "/" + store.nextId() + "." + (type == null ? "jpg" : type);
		store.state(State.class).files.put(path, bytes);
		if (Store.intField(up.getAsJsonObject(), "type") == 1) { // the avatar: the app sends no 207 after it
			account.mender.addProperty("image", path);
		}
		JsonObject reply = Api.ok();
		reply.addProperty("fileUrl", "http://api.online.example/" + path); // Api answers a GET of it
		return reply;
	}

	/** The profile fields sent replace the stored ones; id, mobile and password stay. */
	private static JsonObject updateUser(JsonObject request, Store store) throws ApiError {
		Account account = caller(request, store);
		JsonElement sent = request.get("mender");
		if (sent == null || !sent.isJsonObject()) {
			throw new ApiError("没有资料");
		}
		for (Map.Entry<String, JsonElement> field : sent.getAsJsonObject().entrySet()) {
			String key = field.getKey();
			if (!key.equals("id") && !key.equals("mobile") && !key.equals("password")) {
				account.mender.add(key, field.getValue());
			}
		}
		JsonObject reply = Api.ok();
		reply.add("mender", account.mender);
		return reply;
	}

	private static JsonObject switchCity(JsonObject request, Store store) throws ApiError {
		Account account = caller(request, store);
		String citySn = Store.stringField(request, "citySn");
		for (JsonElement e : store.dictionary().citys()) {
			JsonObject city = e.getAsJsonObject();
			if (city.get("sn").getAsString().equals(citySn)) {
				account.mender.addProperty("citySn", citySn);
				account.mender.addProperty("cityName", city.get("name").getAsString());
				JsonObject reply = Api.ok();
				reply.addProperty("errMsg", "已切换到" + city.get("name").getAsString());
				return reply;
			}
		}
		throw new ApiError("暂未开通该城市");
	}

	private static JsonObject factories(JsonObject request, Store store) throws ApiError {
		String citySn = Store.stringField(request, "citySn");
		if (citySn == null) {
			throw new ApiError("请去选择所在城市");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : factories(store)) {
			JsonObject f = e.getAsJsonObject();
			if (citySn.equals(f.get("citySn").getAsString())) {
				JsonObject row = f.deepCopy();
				row.remove("citySn");
				list.add(row);
			}
		}
		JsonObject reply = Api.ok();
		reply.add("recordList", list);
		reply.addProperty("errMsg", list.size() == 0 ? "该城市暂无修理厂" : "共" + list.size() + "家");
		return reply;
	}

	private static JsonArray factories(Store store) {
		State state = store.state(State.class);
		if (state.factories == null) {
			state.factories = seed("reg.json").getAsJsonArray("factories");
		}
		return state.factories;
	}

	/** An area's seed data: the JSON file name next to the store's data file. */
	static JsonObject seed(String name) {
		File file = new File(Store.defaultDataFile().getParentFile(), name);
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(file + ": " + e, e);
		}
	}
}
