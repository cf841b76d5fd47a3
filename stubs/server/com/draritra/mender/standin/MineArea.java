// Stand-in for the back end api.online.example/c: the "mine" tab (102 update, 106 about, 205 new phone, 301 points, 306 recommend, 307 FAQ, 308/309 wallet, 310 withdraw, 313 messages, 315 banks, 316 last withdrawal).
package com.draritra.mender.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each account gets its own wallet and points, seeded from stubs/server/data/mine.json on first
 * use; a withdrawal takes money off the balance and adds a wallet record. Banks, FAQ, messages and
 * the about text come from the same file.
 */
public class MineArea implements Area {
	static final int PAGE_SIZE = 10;

	/** One mender's wallet: the records newest first. */
	static class Wallet {
		float balance;
		float waitIncome;
		final JsonArray records = new JsonArray();
		JsonObject lastWithdraw;
	}

	public static class State {
		JsonObject data;
		final Map<Integer, Wallet> wallets = new HashMap<Integer, Wallet>();
		final Map<Integer, JsonArray> points = new HashMap<Integer, JsonArray>();
		final Set<String> recommended = new HashSet<String>();

		JsonObject data() {
			if (data == null) {
				data = RegArea.seed("mine.json");
			}
			return data;
		}
	}

	interface Handler {
		JsonObject handle(JsonObject request, Store store, State state) throws ApiError;
	}

	private static void on(Api api, int actId, final Handler handler) {
		api.on(actId, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return handler.handle(request, store, store.state(State.class));
			}
		});
	}

	@Override
	public void register(Api api) {
		on(api, 102, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				return clientUpdate(request, store);
			}
		});
		on(api, 106, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) {
				JsonObject reply = Api.ok();
				reply.add("about", state.data().get("about"));
				return reply;
			}
		});
		on(api, 205, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				return bindMobile(request, store);
			}
		});
		on(api, 301, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				JsonArray points = points(state, RegArea.caller(request, store));
				int total = 0;
				for (JsonElement e : points) {
					total += e.getAsJsonObject().get("addValue").getAsInt() - e.getAsJsonObject().get("reduceValue").getAsInt();
				}
				JsonObject reply = page(points.asList(), request, "没有更多积分记录");
				reply.addProperty("totalPoints", total);
				return reply;
			}
		});
		on(api, 306, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				return recommend(request, store, state);
			}
		});
		on(api, 307, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) {
				return page(state.data().getAsJsonArray("problems").asList(), request, "没有更多问题");
			}
		});
		on(api, 308, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				return walletFigures(state, RegArea.caller(request, store), store);
			}
		});
		on(api, 309, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				return page(wallet(state, RegArea.caller(request, store)).records.asList(), request, "没有更多记录");
			}
		});
		on(api, 310, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				return withdraw(request, store, state);
			}
		});
		on(api, 313, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) {
				int type = Store.intField(request, "type");
				JsonArray list = new JsonArray();
				for (JsonElement e : state.data().getAsJsonArray("messages")) {
					if (e.getAsJsonObject().get("type").getAsInt() == type) {
						list.add(e);
					}
				}
				return page(list.asList(), request, "没有更多消息");
			}
		});
		on(api, 315, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) {
				JsonObject reply = Api.ok();
				reply.add("recordList", state.data().getAsJsonArray("banks"));
				return reply;
			}
		});
		on(api, 316, new Handler() {
			public JsonObject handle(JsonObject request, Store store, State state) throws ApiError {
				JsonObject reply = Api.ok();
				reply.add("withdraw", wallet(state, RegArea.caller(request, store)).lastWithdraw);
				return reply;
			}
		});
	}

	/** Page "page" (from 1) of list; an empty page past the end carries the done text as errMsg. */
	static JsonObject page(List<? extends JsonElement> list, JsonObject request, String done) {
		int page = Math.max(1, Store.intField(request, "page"));
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) {
			rows.add(list.get(i));
		}
		JsonObject reply = Api.ok();
		reply.add("recordList", rows);
		if (rows.size() == 0) {
			reply.addProperty("errMsg", done);
		}
		return reply;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Wallet wallet(State state, Account account) {
		Wallet wallet = state.wallets.get(account.id);
		if (wallet == null) {
			wallet = new Wallet();
			JsonObject seed = state.data().getAsJsonObject("wallet");
			wallet.balance = seed.get("balance").getAsFloat();
			wallet.waitIncome = seed.get("waitIncome").getAsFloat();
			JsonArray records = seed.getAsJsonArray("records");
			for (int i = records.size() - 1; i >= 0; i--) {
				addRecord(wallet, records.get(i).getAsJsonObject().deepCopy());
			}
			state.wallets.put(account.id, wallet);
		}
		return wallet;
	}

	private static void addRecord(Wallet wallet, JsonObject record) {
		record.addProperty("id", wallet.records.size() + 1);
		wallet.records.asList().add(0, record);
	}

	private static float totalIncome(Wallet wallet) {
		float total = 0;
		for (JsonElement e : wallet.records) {
			total += e.getAsJsonObject().get("addValue").getAsFloat();
		}
		return total;
	}

	/** incomeSort is the mender's place by total income among the menders with a wallet. */
	private static JsonObject walletFigures(State state, Account account, Store store) {
		Wallet wallet = wallet(state, account);
		float total = totalIncome(wallet);
		int place = 1;
		for (Map.Entry<Integer, Wallet> other : state.wallets.entrySet()) {
			if (other.getKey() != account.id && totalIncome(other.getValue()) > total) {
				place++;
			}
		}
		JsonObject reply = Api.ok();
		reply.addProperty("balance", wallet.balance);
		reply.addProperty("waitIncome", wallet.waitIncome);
		reply.addProperty("totalIncome", total);
		reply.addProperty("incomeSort", place);
		return reply;
	}

	private static JsonObject withdraw(JsonObject request, Store store, State state) throws ApiError {
		Account account = RegArea.caller(request, store);
		Wallet wallet = wallet(state, account);
		if (!account.checkPassword(Store.stringField(request, "password"))) {
			throw new ApiError("登录密码错误");
		}
		JsonObject bank = null;
		for (JsonElement e : state.data().getAsJsonArray("banks")) {
			if (e.getAsJsonObject().get("id").getAsInt() == Store.intField(request, "bankId")) {
				bank = e.getAsJsonObject();
			}
		}
		if (bank == null) {
			throw new ApiError("请选择银行");
		}
		String card = Store.stringField(request, "bankCard");
		if (card == null || !card.matches("\\d{12,19}")) {
			throw new ApiError("银行卡号不正确");
		}
		float money = request.has("money") ? request.get("money").getAsFloat() : 0;
		if (money < state.data().get("minWithdraw").getAsFloat()) {
			throw new ApiError("每次提现最小额度" + state.data().get("minWithdraw").getAsInt() + "元");
		}
		if (money > wallet.balance) {
			throw new ApiError("提现金额超过可提现余额");
		}
		wallet.balance -= money;
		JsonObject record = new JsonObject();
		record.addProperty("addValue", 0f);
		record.addProperty("reduceValue", money);
		record.addProperty("operationType", 4);
		record.addProperty("remark", "提现到" + bank.get("name").getAsString() + "(尾号" + card.substring(card.length() - 4) + ")");
		record.addProperty("time", now());
		record.addProperty("status", 0);
		addRecord(wallet, record);
		JsonObject last = new JsonObject();
		last.add("name", request.get("name"));
		last.addProperty("bankCard", card);
		last.add("bankName", bank.get("name"));
		last.add("bankId", bank.get("id"));
		wallet.lastWithdraw = last;
		JsonObject reply = Api.ok();
		reply.addProperty("errMsg", "提现申请已提交");
		return reply;
	}

	static JsonArray points(State state, Account account) {
		JsonArray points = state.points.get(account.id);
		if (points == null) {
			points = state.data().getAsJsonArray("points").deepCopy();
			for (int i = 0; i < points.size(); i++) {
				points.get(i).getAsJsonObject().addProperty("id", i + 1);
			}
			state.points.put(account.id, points);
		}
		return points;
	}

	private static JsonObject recommend(JsonObject request, Store store, State state) throws ApiError {
		RegArea.caller(request, store);
		JsonArray mobiles = Store.array(request, "mobiles");
		if (mobiles.size() == 0) {
			throw new ApiError("请输入手机号");
		}
		for (JsonElement e : mobiles) {
			String mobile = e.getAsString();
			if (!mobile.matches("1\\d{10}")) {
				throw new ApiError("手机号格式不正确");
			}
			if (store.accountByMobile(mobile) != null || state.recommended.contains(mobile)) {
				throw new ApiError("该手机号已被推荐或已注册");
			}
		}
		for (JsonElement e : mobiles) {
			state.recommended.add(e.getAsString());
		}
		JsonObject reply = Api.ok();
		reply.addProperty("errMsg", "推荐成功");
		return reply;
	}

	/** The phone typed must have received the code (103, type "1") and belong to no other account. */
	private static JsonObject bindMobile(JsonObject request, Store store) throws ApiError {
		Account account = RegArea.caller(request, store);
		String mobile = Store.stringField(request, "mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new ApiError("手机号格式不正确");
		}
		if (store.accountByMobile(mobile) != null) {
			throw new ApiError("该手机号已注册");
		}
		RegArea.checkCode(request, store, mobile);
		store.state(RegArea.State.class).codes.remove(mobile);
		account.setMobile(mobile);
		return CoreArea.loggedIn(account);
	}

	/** An update when the listed version is newer than the client's; else refused. */
	private static JsonObject clientUpdate(JsonObject request, Store store) throws ApiError {
		JsonObject update = store.data("update").getAsJsonObject();
		if (update.get("serverVersionCode").getAsInt() <= Store.intField(request, "versionCode")) {
			throw new ApiError("已是最新版本");
		}
		JsonObject u = update.deepCopy();
		u.addProperty("isUpdate", 1);
		JsonObject reply = Api.ok();
		reply.add("update", u);
		return reply;
	}
}
