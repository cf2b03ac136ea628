package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the backend's nearby services: coupons (request types 42-46, 58; tables
 * "coupons", "coupon_receipts"), coupon orders (76, table "orders": recorded unpaid, never paid),
 * discounts and promotions (80, 81), mall activities (38, 39), iGuang posts with likes and
 * comments (47, 48, 50, 51, 52, 54) and the photo search (59, 60, and the image compare 77): the
 * photo sent is compared with the shop signs of table "signs". Shops, malls (areas) and circles
 * come from the tables of MallEndpoints.
 */
final class NearbyEndpoints {

	/** Errcode of type 44 that CouponDetailActivity tests: this member already holds the coupon. */
	static final String ALREADY_RECEIVED = "1128";
	/** Errcodes of the other type-44 failures (the app needs one on every failure). */
	static final String NOT_LOGGED_IN = "1001", NO_COUPON = "1127", SOLD_OUT = "1129", NOT_FREE = "1130",
			EXPIRED = "1131";

	/** The largest difference (of 64 bits) at which a photo still shows a sign. */
	private static final int MATCH_DISTANCE = 12;

	private static final Map<String, Long> signHashes = new HashMap<String, Long>();

	private NearbyEndpoints() {
	}

	static void register(BackendServer server) {
		server.route("/app/coupon/loadData", NearbyEndpoints::coupons);
		server.route("/app/coupon/getCouponDetail", NearbyEndpoints::couponDetail);
		server.route("/app/coupon/receive", NearbyEndpoints::receive);
		server.route("/app/coupon/myCouponDetail", NearbyEndpoints::myCouponDetail);
		server.route("/app/coupon/loadMyCoupons", NearbyEndpoints::myCoupons);
		server.route("/app/beside/coupon", NearbyEndpoints::besideCoupons);
		server.route("/app/coupon/findcoupon", NearbyEndpoints::findCoupons);
		server.route("/app/beside/findposition", NearbyEndpoints::findPosition);
		server.route("/imgjni/imgcompare", NearbyEndpoints::imageCompare);
		server.route("/app/order/buildOrder", NearbyEndpoints::buildOrder);
		server.route("/app/promdiscount/loadPromDiscount", request -> page(request, all(request, "promdiscounts")));
		server.route("/app/promdiscount/loadPromDiscountDetail", NearbyEndpoints::promDiscountDetail);
		server.route("/app/activity/loadActivity", request -> page(request, inArea(request, "activities")));
		server.route("/app/activity/loadActDetail", NearbyEndpoints::activityDetail);
		server.route("/app/istroll/loadIstroll", NearbyEndpoints::istrolls);
		server.route("/app/istroll/loadIstrollDetail", NearbyEndpoints::istrollDetail);
		server.route("/app/istrollEnjoy/istrollEnjoyAdd", NearbyEndpoints::istrollEnjoy);
		server.route("/app/istrollEva/loadData", NearbyEndpoints::istrollComments);
		server.route("/app/istrollEva/addData", NearbyEndpoints::addIstrollComment);
		server.route("/app/istrollEva/removeData", NearbyEndpoints::removeIstrollComment);
	}

	// ---- coupons

	/** Type 42: the coupons of the city and circle sent (all when none is sent), page by page. */
	static JsonObject coupons(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject coupon : inArea(request, "coupons")) {
			rows.add(forUser(request.store, coupon, user));
		}
		return page(request, rows);
	}

	/** Type 43: a coupon with its shop (shopdetails, and as the one row of shoplist). */
	static JsonObject couponDetail(Request request) {
		JsonObject coupon = request.store.find("coupons", "id", request.get("id"));
		if (coupon == null) {
			return Reply.fail("优惠券不存在", null);
		}
		return Reply.ok("message", detail(request.store, coupon, request.store.userByToken(request.get("token"))));
	}

	/**
	 * Type 44: gives a free coupon to the member of the token, once. Every failure carries an
	 * errcode: ALREADY_RECEIVED when the member holds it, SOLD_OUT when none is left, NOT_FREE
	 * when it costs a fee (it is bought through an order), EXPIRED, NO_COUPON, NOT_LOGGED_IN.
	 */
	static JsonObject receive(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", NOT_LOGGED_IN);
		}
		JsonObject coupon = request.store.find("coupons", "id", request.get("id"));
		if (coupon == null) {
			return Reply.fail("优惠券不存在", NO_COUPON);
		}
		if (receipt(request.store, coupon, user) != null) {
			return Reply.fail("您已领取过该优惠券", ALREADY_RECEIVED);
		}
		if (Double.parseDouble(Store.str(coupon, "fee")) != 0) {
			return Reply.fail("该优惠券需购买", NOT_FREE);
		}
		if ("5".equals(Store.str(coupon, "status")) || Long.parseLong(Store.str(coupon, "endtime")) < System.currentTimeMillis()) {
			return Reply.fail("优惠券已过期", EXPIRED);
		}
		int taken = Integer.parseInt(Store.str(coupon, "usenum"));
		if (taken >= Integer.parseInt(Store.str(coupon, "num"))) {
			return Reply.fail("优惠券已领完", SOLD_OUT);
		}
		coupon.addProperty("usenum", String.valueOf(taken + 1));
		JsonObject receipt = new JsonObject();
		receipt.addProperty("couponid", Store.str(coupon, "id"));
		receipt.addProperty("mid", Store.str(user, "id"));
		receipt.addProperty("status", "3");
		receipt.addProperty("receivetime", String.valueOf(System.currentTimeMillis()));
		receipt = request.store.insert("coupon_receipts", receipt);
		// Sixteen digits: the receipt number after the coupon number.
		receipt.addProperty("code", String.format("%08d%08d", Integer.parseInt(Store.str(coupon, "id")),
				Integer.parseInt(Store.str(receipt, "id"))));
		return Reply.ok();
	}

	/** Type 45: a coupon the member holds, with its code. */
	static JsonObject myCouponDetail(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject coupon = request.store.find("coupons", "id", request.get("id"));
		if (coupon == null || receipt(request.store, coupon, user) == null) {
			return Reply.fail("您未领取该优惠券", null);
		}
		return Reply.ok("message", detail(request.store, coupon, user));
	}

	/** Type 46: the coupons the member holds, newest first, with their codes. */
	static JsonObject myCoupons(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : request.store.table("coupon_receipts")) {
			JsonObject receipt = row.getAsJsonObject();
			if (Store.str(user, "id").equals(Store.str(receipt, "mid"))) {
				rows.add(0, forUser(request.store, request.store.find("coupons", "id", Store.str(receipt, "couponid")), user));
			}
		}
		return page(request, rows);
	}

	/** Type 58: the coupons of the other shops of the city and circle, nearest first. */
	static JsonObject besideCoupons(Request request) {
		double lat = Double.parseDouble(request.get("latitude"));
		double lng = Double.parseDouble(request.get("longitude"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject coupon : inArea(request, "coupons")) {
			if (!Store.str(coupon, "shopmapid").equals(request.get("shopmapid"))) {
				JsonObject row = coupon.deepCopy();
				JsonObject shop = request.store.find("shops", "shopmapid", Store.str(coupon, "shopmapid"));
				row.addProperty("distance", String.valueOf(Math.round(metres(lat, lng, shop))));
				rows.add(row);
			}
		}
		rows.sort((a, b) -> Long.compare(Long.parseLong(Store.str(a, "distance")), Long.parseLong(Store.str(b, "distance"))));
		return page(request, rows);
	}

	/** Type 60: the shop whose sign the photo shows, with its coupons; no rows when none does. */
	static JsonObject findCoupons(Request request) throws IOException {
		List<JsonObject> signs = signsIn(request, request.file("feature"));
		if (signs.isEmpty()) {
			return Reply.ok("rows", new JsonArray());
		}
		return shopWithCoupons(request, request.store.find("shops", "shopmapid", Store.str(signs.get(0), "shopmapid")));
	}

	/**
	 * Type 76: records an order of count coupons (gid is the coupon) for the member, unpaid, and
	 * answers it under "result". Nothing here or elsewhere ever marks an order paid.
	 */
	static JsonObject buildOrder(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject coupon = request.store.find("coupons", "id", request.get("gid"));
		if (coupon == null) {
			return Reply.fail("优惠券不存在", null);
		}
		JsonObject order = new JsonObject();
		order.addProperty("mid", Store.str(user, "id"));
		order.addProperty("gid", Store.str(coupon, "id"));
		order.addProperty("type", request.get("type"));
		order.addProperty("count", request.get("count"));
		order.addProperty("paytype", request.get("paytype"));
		order.addProperty("fee", Store.str(coupon, "fee"));
		order.addProperty("paystatus", "unpaid");
		order.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
		return Reply.ok("result", request.store.insert("orders", order));
	}

	// ---- photo search

	/** Type 59: the shops whose signs the photo (parameter "feature") shows, best first. */
	static JsonObject findPosition(Request request) throws IOException {
		File photo = request.file("feature");
		if (photo == null) {
			return Reply.fail("没有收到照片", null);
		}
		JsonArray shops = new JsonArray();
		for (JsonObject sign : signsIn(request, photo)) {
			shops.add(location(request.store, request.store.find("shops", "shopmapid", Store.str(sign, "shopmapid")),
					Store.str(sign, "floor")));
		}
		return Reply.ok("shops", shops);
	}

	/** Type 77: where the signs the photo (parameter "image") shows hang, with a score of 0-4. */
	static JsonObject imageCompare(Request request) throws IOException {
		File photo = request.file("image");
		if (photo == null) {
			return Reply.fail("没有收到照片", null);
		}
		long hash = hash(ImageIO.read(photo));
		JsonArray places = new JsonArray();
		for (JsonObject sign : signsIn(request, photo)) {
			JsonObject place = new JsonObject();
			for (String key : new String[] { "cityid", "circleid", "areaid", "floor", "position_x", "position_y" }) {
				place.addProperty(key, Store.str(sign, key));
			}
			place.addProperty("score", String.valueOf((64 - Long.bitCount(hash ^ signHash(sign))) / 16.0));
			places.add(place);
		}
		return Reply.ok("imgparam", places);
	}

	/**
	 * The signs of the city, circle and building sent (areaid: one or two digits) that the photo
	 * shows, best first: each picture is reduced to 8 x 8 grey cells, one bit a cell (brighter
	 * than the picture's mean or not); a sign matches when at most MATCH_DISTANCE bits differ.
	 */
	private static List<JsonObject> signsIn(Request request, File photo) throws IOException {
		List<JsonObject> found = new ArrayList<JsonObject>();
		BufferedImage image = photo == null ? null : ImageIO.read(photo);
		if (image == null) {
			return found;
		}
		long hash = hash(image);
		String area = request.get("areaid");
		for (JsonObject sign : inArea(request, "signs")) {
			if ((area == null || area.isEmpty() || Integer.parseInt(area) == Integer.parseInt(Store.str(sign, "areaid")))
					&& Long.bitCount(hash ^ signHash(sign)) <= MATCH_DISTANCE) {
				found.add(sign);
			}
		}
		found.sort((a, b) -> Long.bitCount(hash ^ signHash(a)) - Long.bitCount(hash ^ signHash(b)));
		return found;
	}

	private static synchronized long signHash(JsonObject sign) {
		String image = Store.str(sign, "image");
		Long hash = signHashes.get(image);
		if (hash == null) {
			try {
				hash = hash(ImageIO.read(new File(System.getProperty("gqm.serverData", "stubs/server/data"), image)));
			} catch (IOException e) {
				throw new IllegalStateException(image, e);
			}
			signHashes.put(image, hash);
		}
		return hash;
	}

	private static long hash(BufferedImage image) {
		double[] cells = new double[64];
		int[] counts = new int[64];
		double total = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				double grey = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
				int cell = y * 8 / image.getHeight() * 8 + x * 8 / image.getWidth();
				cells[cell] += grey;
				counts[cell]++;
				total += grey;
			}
		}
		double mean = total / (image.getWidth() * image.getHeight());
		long hash = 0;
		for (int i = 0; i < 64; i++) {
			if (counts[i] > 0 && cells[i] / counts[i] > mean) {
				hash |= 1L << i;
			}
		}
		return hash;
	}

	// ---- discounts and activities

	/** Type 81: a promotion's detail ("type" "url" when the detail is an address). */
	static JsonObject promDiscountDetail(Request request) {
		JsonObject prom = request.store.find("promdiscounts", "id", request.get("id"));
		if (prom == null) {
			return Reply.fail("促销不存在", null);
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("detail", Store.str(prom, "detail"));
		detail.addProperty("type", Store.str(prom, "detailtype"));
		detail.addProperty("otherLogoUrl", Store.str(prom, "otherLogoUrl"));
		detail.addProperty("otherUrl", Store.str(prom, "otherUrl"));
		return Reply.ok("promdiscount", detail);
	}

	/** Type 39: an activity with its HTML detail. */
	static JsonObject activityDetail(Request request) {
		JsonObject activity = request.store.find("activities", "id", request.get("id"));
		return activity == null ? Reply.fail("活动不存在", null) : Reply.ok("activity", activity);
	}

	// ---- iGuang posts

	/** Type 47: the posts of the city sent (circle "0": any circle), with the member's likes. */
	static JsonObject istrolls(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject istroll : inArea(request, "istrolls")) {
			rows.add(withEnjoy(request.store, istroll, user));
		}
		return page(request, rows);
	}

	/** Type 48: one post, with the member's like. */
	static JsonObject istrollDetail(Request request) {
		JsonObject istroll = request.store.find("istrolls", "id", request.get("id"));
		if (istroll == null) {
			return Reply.fail("该爱逛不存在", null);
		}
		return Reply.ok("istroll", withEnjoy(request.store, istroll, request.store.userByToken(request.get("token"))));
	}

	/** Type 50: likes the post for the member, or takes the like back when it is there. */
	static JsonObject istrollEnjoy(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject istroll = request.store.find("istrolls", "id", request.get("id"));
		if (istroll == null) {
			return Reply.fail("该爱逛不存在", null);
		}
		JsonObject enjoy = enjoy(request.store, istroll, user);
		int count = Integer.parseInt(Store.str(istroll, "enjoycount"));
		if (enjoy != null) {
			request.store.table("istroll_enjoys").remove(enjoy);
			istroll.addProperty("enjoycount", String.valueOf(count - 1));
		} else {
			enjoy = new JsonObject();
			enjoy.addProperty("istrolid", Store.str(istroll, "id"));
			enjoy.addProperty("mid", Store.str(user, "id"));
			request.store.insert("istroll_enjoys", enjoy);
			istroll.addProperty("enjoycount", String.valueOf(count + 1));
		}
		return Reply.ok();
	}

	/** Type 52: a post's comments, each with its replies (reEvals). */
	static JsonObject istrollComments(Request request) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : request.store.table("istroll_comments")) {
			JsonObject comment = row.getAsJsonObject();
			if (comment.has("Istrolid") && Store.str(comment, "Istrolid").equals(request.get("istrolid"))) {
				JsonObject withReplies = comment.deepCopy();
				JsonArray replies = new JsonArray();
				for (JsonElement other : request.store.table("istroll_comments")) {
					if (other.getAsJsonObject().has("istrolid") && Store.str(comment, "id").equals(Store.str(other.getAsJsonObject(), "fid"))) {
						replies.add(other);
					}
				}
				withReplies.add("reEvals", replies);
				rows.add(withReplies);
			}
		}
		return page(request, rows);
	}

	/**
	 * Type 51: a comment by the member of the token, answered as "eval"; with fid (the comment or
	 * reply answered) it is a reply under that comment to reid/reuname, answered as "reEvals".
	 */
	static JsonObject addIstrollComment(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject istroll = request.store.find("istrolls", "id", request.get("istrolid"));
		if (istroll == null) {
			return Reply.fail("该爱逛不存在", null);
		}
		String text = request.get("redetail");
		if (text == null || text.trim().isEmpty()) {
			return Reply.fail("请输入评论内容", null);
		}
		String fid = request.get("fid");
		JsonObject answered = request.store.find("istroll_comments", "id", fid);
		if (fid != null && !fid.isEmpty() && answered == null) {
			return Reply.fail("该评论已删除", null);
		}
		JsonObject comment = new JsonObject();
		comment.addProperty(answered == null ? "Istrolid" : "istrolid", Store.str(istroll, "id"));
		comment.addProperty("mid", Store.str(user, "id"));
		comment.addProperty("muname", Store.str(user, "name"));
		comment.addProperty("mimg", Store.str(user, "icon"));
		comment.addProperty("redetail", text);
		comment.addProperty("evalTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		comment.addProperty("isdel", "0");
		if (answered != null) {
			comment.addProperty("fid", Store.str(answered, "fid"));
			comment.addProperty("reid", request.get("reid"));
			comment.addProperty("reuname", request.get("reuname"));
		}
		comment = request.store.insert("istroll_comments", comment);
		if (answered == null) {
			comment.addProperty("fid", Store.str(comment, "id"));
		}
		istroll.addProperty("commentcount", String.valueOf(Integer.parseInt(Store.str(istroll, "commentcount")) + 1));
		return Reply.ok(answered == null ? "eval" : "reEvals", comment);
	}

	/** Type 54: deletes the member's own comment (with its replies) or reply. */
	static JsonObject removeIstrollComment(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject comment = request.store.find("istroll_comments", "id", request.get("id"));
		if (comment == null) {
			return Reply.fail("该评论已删除", null);
		}
		if (!Store.str(user, "id").equals(Store.str(comment, "mid"))) {
			return Reply.fail("只能删除自己的评论", null);
		}
		List<JsonElement> gone = new ArrayList<JsonElement>();
		for (JsonElement row : request.store.table("istroll_comments")) {
			if (row == comment || comment.has("Istrolid") && Store.str(comment, "id").equals(Store.str(row.getAsJsonObject(), "fid"))) {
				gone.add(row);
			}
		}
		for (JsonElement row : gone) {
			request.store.table("istroll_comments").remove(row);
		}
		JsonObject istroll = request.store.find("istrolls", "id", Store.str(comment, comment.has("Istrolid") ? "Istrolid" : "istrolid"));
		istroll.addProperty("commentcount", String.valueOf(Integer.parseInt(Store.str(istroll, "commentcount")) - gone.size()));
		return Reply.ok();
	}

	// ---- helpers

	/** The rows of a table. */
	private static List<JsonObject> all(Request request, String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : request.store.table(table)) {
			rows.add(row.getAsJsonObject());
		}
		return rows;
	}

	/** The rows of the city and circle sent; one not sent (or circle "0") is not a filter. */
	private static List<JsonObject> inArea(Request request, String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		String city = request.get("cityid");
		String circle = request.get("circleid");
		for (JsonObject row : all(request, table)) {
			if ((city == null || city.isEmpty() || city.equals(Store.str(row, "cityid")))
					&& (circle == null || circle.isEmpty() || circle.equals("0") || circle.equals(Store.str(row, "circleid")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Page "page" (from 1) of "rows" rows, with the total. */
	private static JsonObject page(Request request, List<JsonObject> rows) {
		int size = request.get("rows") == null ? 10 : Integer.parseInt(request.get("rows"));
		int page = request.get("page") == null ? 1 : Integer.parseInt(request.get("page"));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
			out.add(rows.get(i));
		}
		JsonObject reply = Reply.ok("rows", out);
		reply.addProperty("total", rows.size());
		return reply;
	}

	/**
	 * A shop as a ShopLocation: with the names of its circle and mall (circles, areas) and the
	 * floor, when known.
	 */
	private static JsonObject location(Store store, JsonObject shop, String floor) {
		JsonObject location = shop.deepCopy();
		location.addProperty("circleShopName", Store.str(shop, "name"));
		for (JsonElement row : store.table("circles")) {
			if (Store.str(shop, "cityid").equals(Store.str(row.getAsJsonObject(), "cityid"))
					&& Store.str(shop, "circleid").equals(Store.str(row.getAsJsonObject(), "circleid"))) {
				location.addProperty("circlename", Store.str(row.getAsJsonObject(), "circlename"));
			}
		}
		JsonObject area = store.find("areas", "areaid", Store.str(shop, "areaid"));
		if (area != null) {
			location.addProperty("areaname", Store.str(area, "areaname"));
		}
		location.addProperty("floor", floor);
		return location;
	}

	private static JsonObject receipt(Store store, JsonObject coupon, JsonObject user) {
		for (JsonElement row : store.table("coupon_receipts")) {
			JsonObject receipt = row.getAsJsonObject();
			if (Store.str(coupon, "id").equals(Store.str(receipt, "couponid")) && Store.str(user, "id").equals(Store.str(receipt, "mid"))) {
				return receipt;
			}
		}
		return null;
	}

	/** The coupon as the member sees it: status and code of the member's receipt when held. */
	private static JsonObject forUser(Store store, JsonObject coupon, JsonObject user) {
		JsonObject row = coupon.deepCopy();
		JsonObject receipt = user == null ? null : receipt(store, coupon, user);
		if (receipt != null) {
			row.addProperty("status", Store.str(receipt, "status"));
			row.addProperty("code", Store.str(receipt, "code"));
		}
		return row;
	}

	/** A coupon with its shop (shopdetails), also as the list of its shops (shoplist). */
	private static JsonObject detail(Store store, JsonObject coupon, JsonObject user) {
		JsonObject detail = forUser(store, coupon, user);
		JsonObject shop = store.find("shops", "shopmapid", Store.str(coupon, "shopmapid"));
		JsonArray shops = new JsonArray();
		shops.add(location(store, shop, null));
		detail.add("shoplist", shops);
		detail.add("shopdetails", shop);
		return detail;
	}

	private static JsonObject shopWithCoupons(Request request, JsonObject shop) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject coupon : all(request, "coupons")) {
			if (Store.str(shop, "shopmapid").equals(Store.str(coupon, "shopmapid"))) {
				rows.add(coupon);
			}
		}
		JsonObject reply = page(request, rows);
		reply.add("shopdetails", shop);
		return reply;
	}

	private static JsonObject enjoy(Store store, JsonObject istroll, JsonObject user) {
		for (JsonElement row : store.table("istroll_enjoys")) {
			JsonObject enjoy = row.getAsJsonObject();
			if (Store.str(istroll, "id").equals(Store.str(enjoy, "istrolid")) && Store.str(user, "id").equals(Store.str(enjoy, "mid"))) {
				return enjoy;
			}
		}
		return null;
	}

	private static JsonObject withEnjoy(Store store, JsonObject istroll, JsonObject user) {
		JsonObject row = istroll.deepCopy();
		row.addProperty("enjoyState", user != null && enjoy(store, istroll, user) != null);
		return row;
	}

	/** Metres between a point and a shop (equirectangular, enough within a city). */
	private static double metres(double lat, double lng, JsonObject shop) {
		double dLat = Math.toRadians(Double.parseDouble(Store.str(shop, "latitude")) - lat);
		double dLng = Math.toRadians(Double.parseDouble(Store.str(shop, "longitude")) - lng) * Math.cos(Math.toRadians(lat));
		return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
	}
}
