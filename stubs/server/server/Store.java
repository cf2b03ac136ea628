package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the backend's database. Each data file (stubs/server/data/NAME.json, a JSON array
 * of objects, "//" comment lines allowed) is the table NAME; rows are kept in memory and what the
 * app posts is added to them or changed in them. Nothing is written back to the files. It also
 * keeps the verification codes the SMS gateway would have sent.
 */
public class Store {

	private final Map<String, JsonArray> tables = new HashMap<String, JsonArray>();
	/** Phone number to the last verification code "sent" to it. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	final File uploads;
	private int uploadCount;

	Store(File dataDir) throws IOException {
		File[] files = dataDir.listFiles();
		if (files == null) {
			throw new FileNotFoundException(dataDir.getAbsolutePath());
		}
		for (File file : files) {
			if (file.getName().endsWith(".json")) {
				try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
					tables.put(file.getName().replace(".json", ""), JsonParser.parseReader(reader).getAsJsonArray());
				}
			}
		}
		uploads = Files.createTempDirectory("gqm-uploads").toFile();
	}

	/** The rows of a table (an empty table is made on first use). */
	public synchronized JsonArray table(String name) {
		JsonArray rows = tables.get(name);
		if (rows == null) {
			rows = new JsonArray();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose key holds value, or null; an empty or null value finds nothing. */
	public synchronized JsonObject find(String table, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JsonElement row : table(table)) {
			if (value.equals(str(row.getAsJsonObject(), key))) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/** Adds a row; a row without "id" gets the next free number. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		if (!row.has("id")) {
			int max = 0;
			for (JsonElement other : table(table)) {
				max = Math.max(max, Integer.parseInt(str(other.getAsJsonObject(), "id")));
			}
			row.addProperty("id", String.valueOf(max + 1));
		}
		table(table).add(row);
		return row;
	}

	/** The user a login token belongs to, or null. */
	public JsonObject userByToken(String token) {
		return find("users", "token", token);
	}

	/**
	 * Makes and keeps a new four-digit code for phone (the app's screens check four digits), as the
	 * SMS gateway would send it.
	 */
	public synchronized String sendCode(String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		System.out.println("[server] SMS to " + phone + ": code " + code);
		return code;
	}

	/** The last code sent to phone, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	public synchronized String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	synchronized File newUpload(String name) {
		return new File(uploads, ++uploadCount + "_" + name);
	}

	/** A member's text, or null when absent or JSON null. */
	public static String str(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
