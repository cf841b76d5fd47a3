// Stand-in for the back end api.online.example/c: a mender's published services (406 list, 411 one, 412 save, 109 delete) and the maintenance catalogue (424 items, 429 parts).
package com.draritra.mender.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue (maintenance kinds, their items, each item's parts) and the demo services come from
 * stubs/server/data/mission.json (next to the store's data file); services live in the store.
 */
public class MissionArea implements Area {
	@Override
	public void register(Api api) {
		api.on(406, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return list(request, store);
			}
		});
		api.on(411, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				JsonObject reply = Api.ok();
				reply.add("service", services(store).owned(caller(request, store), Store.intField(request, "serviceId")));
				return reply;
			}
		});
		api.on(412, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return save(request, store);
			}
		});
		api.on(109, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) throws ApiError {
				return delete(request, store);
			}
		});
		api.on(424, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) {
				Services s = services(store);
				JsonObject reply = Api.ok();
				reply.add("recordList", s.catalogue.getAsJsonArray("maintains"));
				reply.add("itemList", s.catalogue.getAsJsonArray("items"));
				return reply;
			}
		});
		api.on(429, new Action() {
			@Override
			public JsonObject handle(JsonObject request, Store store) {
				JsonObject reply = Api.ok();
				reply.add("recordList", services(store).parts(Store.intField(request, "maintainItemId")));
				return reply;
			}
		});
	}

	/** The caller's services, by brand, a page at a time; past the last page an empty list. */
	private static JsonObject list(JsonObject request, Store store) throws ApiError {
		return MineArea.page(services(store).of(caller(request, store)), request, "没有更多服务了");
	}

	/** A service without an id (or with one the caller does not own) is new; one with the caller's id replaces it. */
	private static JsonObject save(JsonObject request, Store store) throws ApiError {
		int menderId = caller(request, store);
		JsonElement e = request.get("service");
		if (e == null || !e.isJsonObject()) {
			throw new ApiError("服务信息不完整");
		}
		JsonObject service = e.getAsJsonObject().deepCopy();
		Services s = services(store);
		int maintainId = service.has("maintain") && service.get("maintain").isJsonObject()
				? Store.intField(service.getAsJsonObject("maintain"), "id") : 0;
		if (s.find("maintains", maintainId) == null) {
			throw new ApiError("请选择保养项目");
		}
		if (!service.has("price") || service.get("price").getAsFloat() <= 0) {
			throw new ApiError("请输入服务价格");
		}
		int id = Store.intField(service, "id");
		boolean edit = id != 0 && s.owner.containsKey(id) && s.owner.get(id) == menderId;
		s.put(menderId, edit ? id : store.nextId(), service, maintainId);
		JsonObject reply = Api.ok();
		reply.addProperty("errMsg", edit ? "修改成功" : "发布成功");
		return reply;
	}

	/** recordIds: comma-separated ids; type 9 is a published service. Only the caller's own go. */
	private static JsonObject delete(JsonObject request, Store store) throws ApiError {
		int menderId = caller(request, store);
		if (Store.intField(request, "type") != 9) {
			throw new ApiError("不能删除该记录");
		}
		Services s = services(store);
		String ids = Store.stringField(request, "recordIds");
		int removed = 0;
		for (String id : (ids == null ? "" : ids).split(",")) {
			if (!id.trim().isEmpty() && s.remove(menderId, Integer.parseInt(id.trim()))) {
				removed++;
			}
		}
		if (removed == 0) {
			throw new ApiError("服务不存在");
		}
		JsonObject reply = Api.ok();
		reply.addProperty("errMsg", "删除成功");
		return reply;
	}

	private static int caller(JsonObject request, Store store) throws ApiError {
		return RegArea.caller(request, store).id;
	}

	static Services services(Store store) {
		Services s = store.state(Services.class);
		synchronized (s) {
			if (s.catalogue == null) {
				s.load(store);
			}
		}
		return s;
	}

	/** The published services (id → service, id → mender) and the catalogue. */
	public static class Services {
		final Map<Integer, JsonObject> byId = new LinkedHashMap<Integer, JsonObject>();
		final Map<Integer, Integer> owner = new LinkedHashMap<Integer, Integer>();
		JsonObject catalogue;

		void load(Store store) {
			catalogue = RegArea.seed("mission.json");
			for (JsonElement e : Store.array(catalogue, "services")) {
				Account account = store.accountByMobile(e.getAsJsonObject().get("mobile").getAsString());
				JsonObject service = e.getAsJsonObject().getAsJsonObject("service");
				if (account != null) {
					put(account.id, store.nextId(), service.deepCopy(), Store.intField(service.getAsJsonObject("maintain"), "id"));
				}
			}
		}

		/** Adds (or replaces) a service of menderId; returns its id. */
		public synchronized int put(int menderId, int id, JsonObject service, int maintainId) {
			service.addProperty("id", id);
			service.remove("car");
			// the items of the maintenance go along even when no parts were chosen for them
			if (!service.has("maintainItemList") || !service.get("maintainItemList").isJsonArray()) {
				JsonArray items = new JsonArray();
				for (JsonElement item : catalogue.getAsJsonArray("items")) {
					if (Store.intField(item.getAsJsonObject(), "maintainId") == maintainId) {
						JsonObject copy = item.getAsJsonObject().deepCopy();
						copy.add("carParts", new JsonArray());
						items.add(copy);
					}
				}
				service.add("maintainItemList", items);
			}
			byId.put(id, service);
			owner.put(id, menderId);
			return id;
		}

		synchronized List<JsonObject> of(int menderId) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Map.Entry<Integer, JsonObject> e : byId.entrySet()) {
				if (owner.get(e.getKey()) == menderId) {
					list.add(e.getValue());
				}
			}
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int c = Store.intField(a, "brandId") - Store.intField(b, "brandId");
					return c != 0 ? c : Store.intField(a, "id") - Store.intField(b, "id");
				}
			});
			return list;
		}

		synchronized JsonObject owned(int menderId, int id) throws ApiError {
			if (!byId.containsKey(id) || owner.get(id) != menderId) {
				throw new ApiError("服务不存在");
			}
			return byId.get(id);
		}

		synchronized boolean remove(int menderId, int id) {
			if (!byId.containsKey(id) || owner.get(id) != menderId) {
				return false;
			}
			byId.remove(id);
			owner.remove(id);
			return true;
		}

		JsonObject find(String table, int id) {
			for (JsonElement e : catalogue.getAsJsonArray(table)) {
				if (Store.intField(e.getAsJsonObject(), "id") == id) {
					return e.getAsJsonObject();
				}
			}
			return null;
		}

		JsonArray parts(int maintainItemId) {
			JsonArray list = new JsonArray();
			for (JsonElement e : catalogue.getAsJsonArray("parts")) {
				if (Store.intField(e.getAsJsonObject(), "maintainItemId") == maintainItemId) {
					list.add(e);
				}
			}
			return list;
		}
	}
}
