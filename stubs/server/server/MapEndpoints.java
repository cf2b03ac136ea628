package server;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * Stands in for the backend's indoor map service: the map data version of a circle (request
 * /app/version/getmapversion, read by MapLoadTask) and the map archive it offers. The map of
 * circle C in city Y is the archive maps/Y_C.zip of the data directory, served at /map/Y_C.zip:
 * the district's "buildings" file (the format of stubs/native/InDoor.c, whose "version" line is
 * the map's version) and each building's WiFi fingerprints (NAME_WFP, read by IWiFiLocator).
 */
final class MapEndpoints {

	/** The data directory, as BackendServer.start takes it. */
	private static final File DATA = new File(System.getProperty("gqm.serverData", "stubs/server/data"));

	private MapEndpoints() {
	}

	static void register(BackendServer server) {
		server.files("/map/", "maps");
		server.route("/app/version/getmapversion", MapEndpoints::mapVersion);
	}

	/**
	 * The circle's map when it is newer than oldVersion ("V" + the app's data version, "V" when it
	 * has none); an up-to-date map or a circle without a map is a failure, and the app keeps its
	 * data.
	 */
	static JsonObject mapVersion(Request request) throws IOException {
		String name = request.get("cityId") + "_" + request.get("circleId") + ".zip";
		File archive = new File(DATA, "maps/" + name);
		if (!archive.isFile()) {
			return Reply.fail("该商圈暂无地图", null);
		}
		String version = null;
		try (ZipFile zip = new ZipFile(archive);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						zip.getInputStream(zip.getEntry("buildings")), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("version|")) {
					version = "V" + line.substring(8).trim();
				}
			}
		}
		if (StartupEndpoints.compare(version, request.get("oldVersion")) <= 0) {
			return Reply.fail("地图已是最新版本", null);
		}
		JsonObject message = new JsonObject();
		message.addProperty("vercode", version);
		message.addProperty("verdesc", "地图数据 " + version);
		message.addProperty("verpath", "/map/" + name);
		message.addProperty("isforced", "0");
		return Reply.ok("message", message);
	}
}
