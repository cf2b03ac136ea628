package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/**
 * Stands in for the backend's indoor map service: the map data version of a circle (request
 * /app/version/getmapversion, read by MapLoadTask) and the map archive it offers. The map of
 * circle C in city Y is the archive maps/Y_C.zip of the data directory, served at /map/Y_C.zip:
 * the district's "buildings" file (the format of stubs/native/InDoor.c, whose "version" line is
 * the map's version) and each building's WiFi fingerprints (NAME_WFP, read by IWiFiLocator).
 * Also the image server's comparison (/imgjni/imgcompare, type 77): a photo of the phone's camera
 * is compared with the photos of places in the building (table spot_photos).
 */
final class MapEndpoints {

	/** The largest mean cell difference (0 to 255) of matching photos. */
	private static final int MATCH = 40;

	/** The data directory, as BackendServer.start takes it. */
	private static final File DATA = new File(System.getProperty("gqm.serverData", "stubs/server/data"));

	private MapEndpoints() {
	}

	static void register(BackendServer server) {
		server.files("/map/", "maps");
		server.route("/app/version/getmapversion", MapEndpoints::mapVersion);
		server.route("/imgjni/imgcompare", MapEndpoints::imageCompare);
	}

	/**
	 * The places of the building (cityid, circleid, areaid) whose photo looks like the one sent
	 * (image): both are shrunk to 8 x 8 colour cells; a photo whose cells differ by less than
	 * MATCH on average matches, with score 10 * (1 - difference / 255), best first. No photo or no
	 * match is a failure.
	 */
	static JsonObject imageCompare(Request request) throws IOException {
		File sent = request.file("image");
		BufferedImage photo = sent == null ? null : ImageIO.read(sent);
		if (photo == null) {
			return Reply.fail("没有照片", null);
		}
		int[] cells = cells(photo);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement row : request.store.table("spot_photos")) {
			JsonObject spot = row.getAsJsonObject();
			if (!Store.str(spot, "cityid").equals(request.get("cityid")) || !Store.str(spot, "circleid").equals(request.get("circleid"))
					|| !Store.str(spot, "areaid").equals(request.get("areaid"))) {
				continue;
			}
			int[] other = cells(ImageIO.read(new File(DATA, Store.str(spot, "photo"))));
			double difference = 0;
			for (int i = 0; i < cells.length; i++) {
				difference += Math.abs(cells[i] - other[i]);
			}
			difference /= cells.length;
			if (difference < MATCH) {
				JsonObject match = spot.deepCopy();
				match.remove("photo");
				match.remove("place");
				match.addProperty("score", String.format(Locale.ROOT, "%.2f", 10 * (1 - difference / 255)));
				found.add(match);
			}
		}
		if (found.isEmpty()) {
			return Reply.fail("未识别到位置", null);
		}
		found.sort(Comparator.comparing((JsonObject m) -> Double.parseDouble(Store.str(m, "score"))).reversed());
		JsonArray list = new JsonArray();
		found.forEach(list::add);
		return Reply.ok("imgparam", list);
	}

	/** The picture shrunk to 8 x 8 cells: their mean red, green and blue. */
	private static int[] cells(BufferedImage image) {
		int[] cells = new int[8 * 8 * 3];
		for (int cy = 0; cy < 8; cy++) {
			for (int cx = 0; cx < 8; cx++) {
				long[] sum = new long[3];
				int n = 0;
				for (int y = cy * image.getHeight() / 8; y < (cy + 1) * image.getHeight() / 8; y++) {
					for (int x = cx * image.getWidth() / 8; x < (cx + 1) * image.getWidth() / 8; x++, n++) {
						int rgb = image.getRGB(x, y);
						sum[0] += (rgb >> 16) & 0xff;
						sum[1] += (rgb >> 8) & 0xff;
						sum[2] += rgb & 0xff;
					}
				}
				for (int c = 0; c < 3; c++) {
					cells[(cy * 8 + cx) * 3 + c] = (int) (sum[c] / Math.max(1, n));
				}
			}
		}
		return cells;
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
