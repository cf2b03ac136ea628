package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the backend's start-up service: the version checks (request types 24 and 75,
 * table "versions") and the image server address (type 5).
 */
final class StartupEndpoints {

	private StartupEndpoints() {
	}

	static void register(BackendServer server) {
		server.route("/app/version/getappversion", StartupEndpoints::appVersion);
		server.route("/app/version/isforcedupdate", StartupEndpoints::forcedUpdate);
		server.route("/picPORT", request -> Reply.ok("port", request.base));
	}

	/** Type 24: the newest version when it is newer than oldVersion; "no update" is a failure. */
	static JsonObject appVersion(Request request) {
		JsonObject newest = newest(request.store);
		if (newest == null || compare(Store.str(newest, "vercode"), request.get("oldVersion")) <= 0) {
			return Reply.fail("已是最新版本", null);
		}
		return Reply.ok("message", newest);
	}

	/** Type 75: succeeds only when a version newer than oldVersion is a forced update. */
	static JsonObject forcedUpdate(Request request) {
		JsonObject newest = newest(request.store);
		for (JsonElement row : request.store.table("versions")) {
			JsonObject version = row.getAsJsonObject();
			if ("1".equals(Store.str(version, "isforced"))
					&& compare(Store.str(version, "vercode"), request.get("oldVersion")) > 0) {
				JsonObject forced = newest.deepCopy();
				forced.addProperty("isforced", "1");
				return Reply.ok("message", forced);
			}
		}
		return Reply.fail("无需强制更新", null);
	}

	private static JsonObject newest(Store store) {
		JsonObject newest = null;
		for (JsonElement row : store.table("versions")) {
			if (newest == null || compare(Store.str(row.getAsJsonObject(), "vercode"), Store.str(newest, "vercode")) > 0) {
				newest = row.getAsJsonObject();
			}
		}
		return newest;
	}

	/** Compares "V1.2.3" style versions part by part; a missing version is the oldest. */
	static int compare(String a, String b) {
		String[] left = a == null ? new String[0] : a.replaceAll("[^0-9.]", "").split("\\.");
		String[] right = b == null ? new String[0] : b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			int l = i < left.length && !left[i].isEmpty() ? Integer.parseInt(left[i]) : 0;
			int r = i < right.length && !right[i].isEmpty() ? Integer.parseInt(right[i]) : 0;
			if (l != r) {
				return l < r ? -1 : 1;
			}
		}
		return a == null ? (b == null ? 0 : -1) : (b == null ? 1 : 0);
	}
}
