// Stand-in for the back end api.online.example/c: the start chain (101 client init) and login (202 phone + password, 20103 quick login).
package com.draritra.mender.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CoreArea implements Area {

	@Override
	public void register(Api api) {
		api.on(101, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) {
				return init(request, store);
			}
		});
		api.on(202, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return login(request, store);
			}
		});
		api.on(20103, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return quickLogin(request, store);
			}
		});
	}

	/**
	 * The dictionary goes along (dictag 1) when the client's copy is older or missing (isfirst 1); the
	 * mender when the client names a known account; an update when a newer version is listed.
	 */
	private static JsonObject init(JsonObject request, Store store) {
		JsonObject client = request.has("clientInit") && request.get("clientInit").isJsonObject()
				? request.getAsJsonObject("clientInit") : new JsonObject();
		Dictionary dictionary = store.dictionary();
		boolean sendDict = Store.intField(client, "isfirst") == 1 || Store.intField(client, "dicsn") < dictionary.version();
		JsonObject init = new JsonObject();
		init.addProperty("dictag", sendDict ? 1 : 0);
		init.addProperty("dicsn", dictionary.version());
		if (sendDict) {
			init.add("citys", dictionary.citys());
			init.add("districts", dictionary.districtTree());
		}
		JsonObject urls = store.data("urls").getAsJsonObject();
		init.add("zfbBackUrl", urls.get("zfbBackUrl"));
		init.add("recommendMenderUrl", urls.get("recommendMenderUrl"));
		init.add("banners", new JsonArray());
		Account account = store.account(Store.intField(request, "userId"));
		if (account != null) {
			init.add("mender", account.mender);
		}
		JsonObject update = store.data("update").getAsJsonObject();
		boolean newer = update.get("serverVersionCode").getAsInt() > Store.intField(client, "versionCode");
		init.addProperty("updateTag", newer ? 1 : 0);
		if (newer) {
			JsonObject u = update.deepCopy();
			u.addProperty("isUpdate", 1);
			init.add("update", u);
		}
		JsonObject reply = Api.ok();
		reply.add("serverInit", init);
		return reply;
	}

	private static JsonObject login(JsonObject request, Store store) throws ApiError {
		String mobile = Store.stringField(request, "mobile");
		Account account = mobile == null ? null : store.accountByMobile(mobile);
		if (account == null) {
			throw new ApiError("该手机号尚未注册");
		}
		if (!account.checkPassword(Store.stringField(request, "password"))) {
			throw new ApiError("密码错误");
		}
		return loggedIn(account);
	}

	/** An account bound to the QQ (quickType 2) or WeChat (1) id; none bound is refused. */
	private static JsonObject quickLogin(JsonObject request, Store store) throws ApiError {
		String quickId = Store.stringField(request, "quickId");
		int quickType = Store.intField(request, "quickType");
		for (Account account : store.accounts()) {
			JsonElement id = account.mender.get("quickId");
			JsonElement type = account.mender.get("quickType");
			if (quickId != null && id != null && quickId.equals(id.getAsString()) && type != null && type.getAsInt() == quickType) {
				return loggedIn(account);
			}
		}
		throw new ApiError("该账号尚未绑定手机号");
	}

	static JsonObject loggedIn(Account account) {
		JsonObject reply = Api.ok();
		reply.addProperty("id", account.id);
		reply.add("mender", account.mender);
		return reply;
	}
}
