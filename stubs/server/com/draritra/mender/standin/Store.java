// Stand-in for the back end api.online.example/c: the server's own data (accounts, the dictionary, each area's state).
package com.draritra.mender.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lives as long as the server; starts from the data file (stubs/server/data/standin.json, or the
 * file named by -Dstandin.data): the dictionary and the demo accounts.
 */
public class Store {
	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	private final Map<Class<?>, Object> areaState = new HashMap<Class<?>, Object>();
	private final JsonObject data;
	private final Dictionary dictionary;
	private int nextId = 1;

	Store(File dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		dictionary = new Dictionary(data);
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			Account account = addAccount(a.get("mobile").getAsString(), a.get("password").getAsString());
			for (Map.Entry<String, JsonElement> field : a.getAsJsonObject("mender").entrySet()) {
				account.mender.add(field.getKey(), field.getValue());
			}
		}
	}

	static File defaultDataFile() {
		return new File(System.getProperty("standin.data", "stubs/server/data/standin.json"));
	}

	/** The data file's top-level value under key (for an area's own seed data). */
	public JsonElement data(String key) {
		return data.get(key);
	}

	public Dictionary dictionary() {
		return dictionary;
	}

	/** The state object of an area, made with its no-argument constructor on first use. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T state(Class<T> type) {
		Object state = areaState.get(type);
		if (state == null) {
			try {
				state = type.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			areaState.put(type, state);
		}
		return (T) state;
	}

	public synchronized int nextId() {
		return nextId++;
	}

	public synchronized Account addAccount(String mobile, String password) {
		Account account = new Account(nextId(), mobile, password);
		accounts.put(account.id, account);
		return account;
	}

	public synchronized Account account(int id) {
		return accounts.get(id);
	}

	public synchronized Account accountByMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (a.mobile().equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	public synchronized List<Account> accounts() {
		return new ArrayList<Account>(accounts.values());
	}

	/** The account a request comes from: its menderId, else its userId; null when neither is known. */
	public Account caller(JsonObject request) {
		Account a = account(intField(request, "menderId"));
		return a != null ? a : account(intField(request, "userId"));
	}

	public static int intField(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	public static String stringField(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static JsonArray array(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
	}
}
