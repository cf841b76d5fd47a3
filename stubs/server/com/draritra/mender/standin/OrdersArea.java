// Stand-in for the back end api.online.example/c: service tasks and quotes (413-415), work orders (423, 427, 430), evaluations (304, 311).
package com.draritra.mender.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks and orders come from customers, who are outside the app: they start from
 * stubs/server/data/orders.json. Open tasks are shared by all menders; every mender starts with his
 * own copy of the file's work orders. A quote, a done mark and an evaluation change what the lists
 * then show.
 */
class OrdersArea implements Area {
	/** Work-order tabs (427, listKind 1) by tab index: the statuses each shows. */
	private static final List<List<Integer>> ORDER_TABS = Arrays.asList(
			Arrays.asList(1, 2, 3), Arrays.asList(5), Arrays.asList(17, 18, 19));
	private static final int DONE = 5;

	/** The area's data, made on first use from the data file. */
	public static class State {
		final List<JsonObject> tasks = new ArrayList<JsonObject>();
		/** taskId -> (menderId -> offered price). */
		final Map<Integer, Map<Integer, Float>> offers = new HashMap<Integer, Map<Integer, Float>>();
		final JsonArray seedOrders;
		final JsonArray labels;
		final Map<Integer, List<JsonObject>> orders = new HashMap<Integer, List<JsonObject>>();

		public State() {
			JsonObject data = RegArea.seed("orders.json");
			for (JsonElement e : data.getAsJsonArray("tasks")) {
				tasks.add(e.getAsJsonObject());
			}
			seedOrders = data.getAsJsonArray("workOrders");
			labels = data.getAsJsonArray("labels");
		}

		List<JsonObject> ordersOf(int menderId) {
			List<JsonObject> list = orders.get(menderId);
			if (list == null) {
				list = new ArrayList<JsonObject>();
				for (JsonElement e : seedOrders) {
					list.add(e.getAsJsonObject().deepCopy());
				}
				orders.put(menderId, list);
			}
			return list;
		}
	}

	@Override
	public void register(Api api) {
		api.on(413, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return taskList(request, store);
			}
		});
		api.on(414, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				JsonObject task = task(store.state(State.class), Store.intField(request, "taskId")).deepCopy();
				task.remove("assigned");
				JsonObject reply = Api.ok();
				reply.add("serviceTask", task);
				return reply;
			}
		});
		api.on(415, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return offer(request, store);
			}
		});
		api.on(427, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return workOrderList(request, store);
			}
		});
		api.on(423, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return orderDetail(request, store);
			}
		});
		api.on(430, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return doWorkOrder(request, store);
			}
		});
		api.on(311, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) {
				JsonArray labels = store.state(State.class).labels.deepCopy();
				for (JsonElement e : labels) {
					e.getAsJsonObject().addProperty("status", 0);
				}
				JsonObject reply = Api.ok();
				reply.add("recordList", labels);
				return reply;
			}
		});
		api.on(304, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return evaluate(request, store);
			}
		});
	}

	private static Account mender(JsonObject request, Store store) throws ApiError {
		Account account = store.account(Store.intField(request, "menderId"));
		if (account == null) {
			throw new ApiError("请先登录");
		}
		return account;
	}

	/** Open tasks, newest first; price is the caller's own quote (0: none yet). */
	private static JsonObject taskList(JsonObject request, Store store) throws ApiError {
		Account me = mender(request, store);
		State state = store.state(State.class);
		List<JsonObject> open = new ArrayList<JsonObject>();
		for (JsonObject t : state.tasks) {
			if (!t.has("assigned")) {
				JsonObject row = t.deepCopy();
				Map<Integer, Float> offers = state.offers.get(t.get("id").getAsInt());
				Float mine = offers == null ? null : offers.get(me.id);
				row.addProperty("price", mine == null ? 0f : mine);
				row.addProperty("offerCount", offers == null ? 0 : offers.size());
				open.add(row);
			}
		}
		sortDesc(open, "releaseTime");
		return MineArea.page(open, request, "没有更多数据了");
	}

	private static JsonObject task(State state, int taskId) throws ApiError {
		for (JsonObject t : state.tasks) {
			if (t.get("id").getAsInt() == taskId) {
				return t;
			}
		}
		throw new ApiError("该任务不存在");
	}

	private static JsonObject offer(JsonObject request, Store store) throws ApiError {
		Account me = mender(request, store);
		State state = store.state(State.class);
		JsonObject offer = request.has("taskOffer") && request.get("taskOffer").isJsonObject()
				? request.getAsJsonObject("taskOffer") : new JsonObject();
		int taskId = Store.intField(offer, "taskId");
		if (task(state, taskId).has("assigned")) {
			throw new ApiError("该任务已被接单");
		}
		float price = offer.has("price") ? offer.get("price").getAsFloat() : 0f;
		if (price <= 0) {
			throw new ApiError("请输入报价");
		}
		Map<Integer, Float> offers = state.offers.get(taskId);
		if (offers == null) {
			offers = new LinkedHashMap<Integer, Float>();
			state.offers.put(taskId, offers);
		}
		offers.put(me.id, price);
		JsonObject reply = Api.ok();
		reply.addProperty("errMsg", "报价成功");
		return reply;
	}

	/** listKind 1: the orders of a status tab; listKind 2: tab 0 done and not yet evaluated, else evaluated. */
	private static JsonObject workOrderList(JsonObject request, Store store) throws ApiError {
		Account me = mender(request, store);
		State state = store.state(State.class);
		int tab = Store.intField(request, "type");
		boolean evaluations = Store.intField(request, "listKind") == 2;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : state.ordersOf(me.id)) {
			int status = o.get("serviceStatus").getAsInt();
			boolean shown = evaluations
					? (tab == 0 ? status == DONE && !o.has("evaluation") : o.has("evaluation"))
					: tab < ORDER_TABS.size() && ORDER_TABS.get(tab).contains(status);
			if (shown) {
				JsonObject row = o.deepCopy();
				row.remove("order");
				row.remove("evaluation");
				rows.add(row);
			}
		}
		sortDesc(rows, "serviceTime");
		return MineArea.page(rows, request, "没有更多数据了");
	}

	private static JsonObject orderDetail(JsonObject request, Store store) throws ApiError {
		Account me = mender(request, store);
		String orderId = Store.stringField(request, "orderId");
		JsonObject o = workOrder(store, me, orderId == null ? 0 : Integer.parseInt(orderId.trim()), 2);
		JsonObject order = o.getAsJsonObject("order").deepCopy();
		int status = o.get("serviceStatus").getAsInt();
		order.addProperty("id", o.get("id").getAsInt());
		order.addProperty("userId", o.get("usersId").getAsInt());
		order.addProperty("orderStatus", status);
		order.addProperty("statusMessage", statusMessage(status));
		JsonObject reply = Api.ok();
		reply.add("order", order);
		return reply;
	}

	private static JsonObject doWorkOrder(JsonObject request, Store store) throws ApiError {
		Account me = mender(request, store);
		JsonObject o = workOrder(store, me, Store.intField(request, "id"), Store.intField(request, "dtype"));
		int status = o.get("serviceStatus").getAsInt();
		if (status == DONE) {
			throw new ApiError("该工单已完成");
		}
		if (ORDER_TABS.get(2).contains(status)) {
			throw new ApiError("该工单已取消");
		}
		o.addProperty("serviceStatus", Store.intField(request, "status"));
		JsonObject reply = Api.ok();
		reply.addProperty("errMsg", "操作成功");
		return reply;
	}

	/** type 5 evaluates a work order (dtype 1), type 1 a service order (dtype 2). */
	private static JsonObject evaluate(JsonObject request, Store store) throws ApiError {
		Account me = mender(request, store);
		int dtype = Store.intField(request, "type") == 5 ? 1 : 2;
		JsonObject o = workOrder(store, me, Store.intField(request, "itemId"), dtype);
		if (o.get("serviceStatus").getAsInt() != DONE) {
			throw new ApiError("工单尚未完成");
		}
		int score = Store.intField(request, "score");
		if (score < 1 || score > 5) {
			throw new ApiError("请选择评分");
		}
		String labelIds = Store.stringField(request, "labelIds");
		if (labelIds == null || labelIds.isEmpty()) {
			throw new ApiError("请选择印象标签");
		}
		JsonObject evaluation = new JsonObject();
		evaluation.addProperty("score", score);
		evaluation.addProperty("content", Store.stringField(request, "content"));
		evaluation.addProperty("labelIds", labelIds);
		evaluation.addProperty("labelNames", Store.stringField(request, "labelNames"));
		o.add("evaluation", evaluation);
		JsonObject reply = Api.ok();
		reply.addProperty("errMsg", "评价成功");
		return reply;
	}

	private static JsonObject workOrder(Store store, Account me, int id, int dtype) throws ApiError {
		for (JsonObject o : store.state(State.class).ordersOf(me.id)) {
			if (o.get("id").getAsInt() == id && o.get("dtype").getAsInt() == dtype) {
				return o;
			}
		}
		throw new ApiError("工单不存在");
	}

	private static String statusMessage(int status) {
		switch (status) {
		case 1: return "未支付";
		case 2: return "已支付";
		case 3: return "服务完成";
		case 5: return "已完成";
		case 17: return "已取消";
		case 18: return "退款中";
		case 19: return "已退款";
		default: return "";
		}
	}

	private static void sortDesc(List<JsonObject> rows, final String timeField) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString());
			}
		});
	}
}
