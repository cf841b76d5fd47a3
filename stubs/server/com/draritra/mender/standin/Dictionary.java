// Stand-in for the back end api.online.example/c: the car and district dictionary, and dic.zip built from it.
package com.draritra.mender.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * dic.zip holds dic.dat (SQLite: tables CarBrandBean, CarSeriesBean, DistrictBean) and carbrands.dic
 * (JSON array of the brands). Its version is "dicsn" of the data file.
 */
public class Dictionary {
	private final JsonObject data;
	private byte[] zip;

	Dictionary(JsonObject data) {
		this.data = data;
	}

	public int version() {
		return data.get("dicsn").getAsInt();
	}

	public JsonArray brands() {
		return data.getAsJsonArray("brands");
	}

	public JsonArray series() {
		return data.getAsJsonArray("series");
	}

	public JsonArray districts() {
		return data.getAsJsonArray("districts");
	}

	/** Provinces with their cities and areas nested, as serverInit.districts. */
	public JsonArray districtTree() {
		return children(0);
	}

	private JsonArray children(int parentId) {
		JsonArray list = new JsonArray();
		for (JsonElement e : districts()) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("parentId").getAsInt() == parentId) {
				JsonObject node = d.deepCopy();
				JsonArray sub = children(d.get("id").getAsInt());
				node.add(parentId == 0 ? "citys" : "areas", sub);
				list.add(node);
			}
		}
		return list;
	}

	public JsonArray citys() {
		return data.getAsJsonArray("citys");
	}

	public synchronized byte[] zip() {
		if (zip == null) {
			try {
				zip = build();
			} catch (Exception e) {
				throw new IllegalStateException("dic.zip: " + e, e);
			}
		}
		return zip;
	}

	private byte[] build() throws Exception {
		File db = File.createTempFile("dic", ".dat");
		try {
			Class.forName("org.sqlite.JDBC"); // registered for this class loader (each Robolectric sandbox has one)
			Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
			try {
				Statement st = c.createStatement();
				st.executeUpdate("create table CarBrandBean (id integer primary key, name text, image text)");
				st.executeUpdate("create table CarSeriesBean (id integer primary key, name text, image text, origin text, brandId integer)");
				st.executeUpdate("create table DistrictBean (id integer primary key, name text, parentId integer)");
				st.close();
				insert(c, "insert into CarBrandBean values (?, ?, ?)", brands(), "id", "name", "image");
				insert(c, "insert into CarSeriesBean values (?, ?, ?, ?, ?)", series(), "id", "name", "image", "origin", "brandId");
				insert(c, "insert into DistrictBean values (?, ?, ?)", districts(), "id", "name", "parentId");
			} finally {
				c.close();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(bytes);
			out.putNextEntry(new ZipEntry("dic.dat"));
			out.write(Files.readAllBytes(db.toPath()));
			out.closeEntry();
			out.putNextEntry(new ZipEntry("carbrands.dic"));
			out.write(brands().toString().getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
			out.close();
			return bytes.toByteArray();
		} finally {
			db.delete();
		}
	}

	private static void insert(Connection c, String sql, JsonArray rows, String... columns) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (JsonElement e : rows) {
			JsonObject row = e.getAsJsonObject();
			for (int i = 0; i < columns.length; i++) {
				JsonElement v = row.get(columns[i]);
				ps.setObject(i + 1, v == null || v.isJsonNull() ? null : v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsLong() : v.getAsString());
			}
			ps.executeUpdate();
		}
		ps.close();
	}
}
