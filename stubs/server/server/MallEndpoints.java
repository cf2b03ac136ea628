package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the backend's position and shop services: cities and their shopping circles
 * (request types 27, 26), circle and mall details (69, 63) and following a mall (71), the
 * buildings of a circle (83), shop, service and common classes (28, 56, 82), shop lists by name,
 * nearness and class (31, 84, 29), a shop's detail (30), its coupons (57) and following a shop
 * (40). Tables: cities, circles, areas, shop_classes, shops, coupons, area_attentions,
 * shop_attentions. Coordinates sent as lngSource/latSource are degrees * 3686400.
 */
final class MallEndpoints {

	private MallEndpoints() {
	}

	static void register(BackendServer server) {
		server.route("/app/position/getCricleList", MallEndpoints::cities);
		server.route("/app/position/getciclelistbycityid", MallEndpoints::circles);
		server.route("/app/position/getcircledetailinfo", MallEndpoints::circleDetail);
		server.route("/app/position/getareadetailinfo", MallEndpoints::areaDetail);
		server.route("/app/areaAttention/addAttention", MallEndpoints::followArea);
		server.route("/app/position/getbuildinglist", MallEndpoints::buildings);
		server.route("/app/shop/loadshopclass", request -> Reply.ok("message", classes(request, "shop", null, false)));
		server.route("/app/service/loadserviceclass",
				request -> Reply.ok("message", classes(request, "service", request.get("isoutdoor"), false)));
		server.route("/app/common/loadcommonclass",
				request -> Reply.ok("message", classes(request, null, request.get("isoutdoor"), true)));
		server.route("/app/shop/getshoplistbysearch", request -> shopList(request, request.get("name")));
		server.route("/app/shop/getnearshoplist", request -> shopList(request, null));
		server.route("/app/shop/getshoplistbycalss", request -> shopList(request, null));
		server.route("/app/shop/getshopinfo", MallEndpoints::shopInfo);
		server.route("/app/coupon/shopCoupon", MallEndpoints::shopCoupons);
		server.route("/app/shopAttention/addAttention", MallEndpoints::followShop);
	}

	/** Type 27: every city with its circles, the first child being the "all" entry. */
	static JsonObject cities(Request request) {
		JsonArray list = new JsonArray();
		for (JsonObject city : rows(request.store, "cities")) {
			JsonObject item = city.deepCopy();
			item.add("children", circlesOf(request, Store.str(city, "cityid"), null));
			list.add(item);
		}
		return Reply.ok("message", list);
	}

	/** Type 26: the "all" entry, then the circles of cityid with their distance from the point. */
	static JsonObject circles(Request request) {
		return Reply.ok("message", circlesOf(request, request.get("cityid"), point(request)));
	}

	/** Type 69: a circle's detail; its followers are those of its malls. */
	static JsonObject circleDetail(Request request) {
		JsonObject circle = circle(request.store, request.get("cityid"), request.get("circleid"));
		if (circle == null) {
			return Reply.fail("该商圈不存在", null);
		}
		return Reply.ok("message", detail(request, Store.str(circle, "circlename"), circle,
				Store.str(circle, "cityid"), Store.str(circle, "circleid"), null));
	}

	/** Type 63: a mall's detail. */
	static JsonObject areaDetail(Request request) {
		JsonObject area = area(request.store, request.get("cityid"), request.get("areaid"));
		if (area == null) {
			return Reply.fail("该商场不存在", null);
		}
		return Reply.ok("message", detail(request, Store.str(area, "areaname"), area,
				Store.str(area, "cityid"), Store.str(area, "circleid"), Store.str(area, "areaid")));
	}

	/** Type 71: follows the mall, or unfollows it when the member already follows it. */
	static JsonObject followArea(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject area = area(request.store, request.get("cityid"), request.get("areaid"));
		if (area == null) {
			return Reply.fail("该商场不存在", null);
		}
		toggle(request.store, "area_attentions", Store.str(user, "id"), area, "areaid");
		return Reply.ok();
	}

	/** Type 83: the "all" entry, then the malls of the circle, nearest first when a point is sent. */
	static JsonObject buildings(Request request) {
		double[] point = point(request);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject area : rows(request.store, "areas")) {
			if (same(Store.str(area, "cityid"), request.get("cityid"))
					&& same(Store.str(area, "circleid"), request.get("circleid"))) {
				found.add(area);
			}
		}
		if (point != null) {
			found.sort(Comparator.comparingDouble(area -> distance(point, area)));
		}
		JsonArray list = new JsonArray();
		list.add(building("0", "全部"));
		for (JsonObject area : found) {
			list.add(building(Store.str(area, "areaid"), Store.str(area, "areaname")));
		}
		return Reply.ok("message", list);
	}

	/**
	 * Types 28, 56, 82: the classes of a type (null: any), for the place (isoutdoor "Y" or "N";
	 * a class with no place fits both), only the common ones if asked.
	 */
	static JsonArray classes(Request request, String type, String isoutdoor, boolean common) {
		JsonArray list = new JsonArray();
		for (JsonObject row : rows(request.store, "shop_classes")) {
			String place = Store.str(row, "isoutdoor");
			if ((type == null || type.equals(Store.str(row, "type")))
					&& (isoutdoor == null || place.isEmpty() || place.equals(isoutdoor))
					&& (!common || "Y".equals(Store.str(row, "common")))) {
				JsonObject item = new JsonObject();
				for (String key : new String[] { "id", "name", "type" }) {
					item.addProperty(key, Store.str(row, key));
				}
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Types 31, 84, 29: the shops of the city, circle, mall (areaid) and class (type) sent ("0" or
	 * none: all) whose name or short name holds the keyword, one page, nearest first when
	 * sorttype is "distance" and a point is sent; "searchname" echoes the keyword.
	 */
	static JsonObject shopList(Request request, String keyword) {
		double[] point = point(request);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject shop : rows(request.store, "shops")) {
			if (same(Store.str(shop, "cityid"), request.get("cityid"))
					&& same(Store.str(shop, "circleid"), request.get("circleid"))
					&& same(Store.str(shop, "areaid"), request.get("areaid"))
					&& same(Store.str(shop, "classid"), request.get("type"))
					&& (keyword == null || Store.str(shop, "name").contains(keyword)
							|| Store.str(shop, "shortname").contains(keyword))) {
				JsonObject item = shop.deepCopy();
				if (point != null) {
					item.addProperty("ditance", km(distance(point, shop)));
				}
				found.add(item);
			}
		}
		if (point != null && "distance".equals(request.get("sorttype"))) {
			found.sort(Comparator.comparingDouble(shop -> distance(point, shop)));
		}
		JsonObject reply = Reply.ok("message", page(request, found));
		reply.addProperty("searchname", keyword == null ? "" : keyword);
		return reply;
	}

	/** Type 30: a shop's detail, with its followers and whether the member (token) follows it. */
	static JsonObject shopInfo(Request request) {
		JsonObject shop = shop(request.store, request.get("cityid"), request.get("shopmapid"));
		if (shop == null) {
			return Reply.fail("该商家不存在", null);
		}
		return Reply.ok("message", shopDetail(request, shop));
	}

	/**
	 * Type 57: the shop's detail ("shopdetails") and one page of its coupons ("rows"). The app
	 * sends the mall id as circleid here, so the shop is found by city and shopmapid.
	 */
	static JsonObject shopCoupons(Request request) {
		JsonObject shop = shop(request.store, request.get("cityid"), request.get("shopmapid"));
		if (shop == null) {
			return Reply.fail("该商家不存在", null);
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject coupon : rows(request.store, "coupons")) {
			if (same(Store.str(coupon, "shopmapid"), Store.str(shop, "shopmapid"))) {
				found.add(coupon);
			}
		}
		JsonObject reply = Reply.ok("shopdetails", shopDetail(request, shop));
		reply.add("rows", page(request, found));
		return reply;
	}

	/** Type 40: follows the shop, or unfollows it when the member already follows it. */
	static JsonObject followShop(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject shop = shop(request.store, request.get("cityid"), request.get("shopmapid"));
		if (shop == null) {
			return Reply.fail("该商家不存在", null);
		}
		toggle(request.store, "shop_attentions", Store.str(user, "id"), shop, "shopmapid");
		return Reply.ok();
	}

	private static JsonArray circlesOf(Request request, String cityId, double[] point) {
		JsonArray list = new JsonArray();
		JsonObject all = new JsonObject();
		all.addProperty("circleid", "0");
		all.addProperty("circlename", "全部");
		all.addProperty("cityid", cityId);
		list.add(all);
		for (JsonObject circle : rows(request.store, "circles")) {
			if (same(Store.str(circle, "cityid"), cityId)) {
				JsonObject item = circle.deepCopy();
				item.remove("cdesc");
				if (point != null) {
					item.addProperty("distance", inside(point, circle) ? "0" : km(distance(point, center(circle))));
				}
				list.add(item);
			}
		}
		return list;
	}

	/** A MarketOrDistrictDetail; areaId null for a circle (then all its malls' followers count). */
	private static JsonObject detail(Request request, String name, JsonObject row, String cityId, String circleId,
			String areaId) {
		JsonObject user = request.store.userByToken(request.get("token"));
		int count = 0;
		boolean followed = false;
		for (JsonObject follow : rows(request.store, "area_attentions")) {
			if (same(Store.str(follow, "cityid"), cityId) && same(Store.str(follow, "circleid"), circleId)
					&& (areaId == null || same(Store.str(follow, "areaid"), areaId))) {
				count++;
				followed |= user != null && Store.str(user, "id").equals(Store.str(follow, "mid"));
			}
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("name", name);
		for (String key : new String[] { "logo", "picture", "cdesc" }) {
			detail.addProperty(key, Store.str(row, key));
		}
		detail.addProperty("attentioncounts", String.valueOf(count));
		detail.addProperty("attentionstate", followed ? "Y" : "N");
		return detail;
	}

	private static JsonObject shopDetail(Request request, JsonObject shop) {
		JsonObject user = request.store.userByToken(request.get("token"));
		int count = 0;
		boolean followed = false;
		for (JsonObject follow : rows(request.store, "shop_attentions")) {
			if (same(Store.str(follow, "shopmapid"), Store.str(shop, "shopmapid"))) {
				count++;
				followed |= user != null && Store.str(user, "id").equals(Store.str(follow, "mid"));
			}
		}
		JsonObject detail = shop.deepCopy();
		detail.addProperty("attentioncounts", String.valueOf(count));
		detail.addProperty("enjoystate", followed ? "Y" : "N");
		return detail;
	}

	/** Removes the member's row for the target (matched on key), or adds one. */
	private static void toggle(Store store, String table, String mid, JsonObject target, String key) {
		for (JsonObject follow : rows(store, table)) {
			if (mid.equals(Store.str(follow, "mid")) && same(Store.str(follow, key), Store.str(target, key))) {
				store.table(table).remove(follow);
				return;
			}
		}
		JsonObject follow = new JsonObject();
		follow.addProperty("mid", mid);
		for (String field : new String[] { "shopmapid", "areaid", "circleid", "cityid" }) {
			if (target.has(field)) {
				follow.addProperty(field, Store.str(target, field));
			}
		}
		store.table(table).add(follow);
	}

	private static JsonObject circle(Store store, String cityId, String circleId) {
		for (JsonObject circle : rows(store, "circles")) {
			if (same(Store.str(circle, "cityid"), cityId) && circleId != null
					&& same(Store.str(circle, "circleid"), circleId)) {
				return circle;
			}
		}
		return null;
	}

	private static JsonObject area(Store store, String cityId, String areaId) {
		for (JsonObject area : rows(store, "areas")) {
			if (same(Store.str(area, "cityid"), cityId) && areaId != null && same(Store.str(area, "areaid"), areaId)) {
				return area;
			}
		}
		return null;
	}

	private static JsonObject shop(Store store, String cityId, String shopMapId) {
		for (JsonObject shop : rows(store, "shops")) {
			if (same(Store.str(shop, "cityid"), cityId) && shopMapId != null
					&& same(Store.str(shop, "shopmapid"), shopMapId)) {
				return shop;
			}
		}
		return null;
	}

	private static JsonObject building(String areaId, String name) {
		JsonObject building = new JsonObject();
		building.addProperty("id", areaId);
		building.addProperty("areaid", areaId);
		building.addProperty("areaname", name);
		return building;
	}

	/** A copy of the table's rows, so a handler may change the table while it walks them. */
	private static List<JsonObject> rows(Store store, String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : store.table(table)) {
			rows.add(row.getAsJsonObject());
		}
		return rows;
	}

	/** Page "page" (from 1) of "rows" rows (10 when not sent); all rows when no page is sent. */
	private static JsonArray page(Request request, List<JsonObject> found) {
		int size = request.get("rows") == null ? 10 : Integer.parseInt(request.get("rows"));
		int from = request.get("page") == null ? 0 : (Integer.parseInt(request.get("page")) - 1) * size;
		int to = request.get("page") == null ? found.size() : Math.min(found.size(), from + size);
		JsonArray list = new JsonArray();
		for (int i = Math.max(0, from); i < to; i++) {
			list.add(found.get(i));
		}
		return list;
	}

	/**
	 * Whether a row's id matches a filter: a filter not sent, empty or "0" matches every row; ids
	 * of digits match by value ("1" and "01").
	 */
	static boolean same(String value, String filter) {
		if (filter == null || filter.isEmpty() || "0".equals(filter)) {
			return true;
		}
		if (value == null) {
			return false;
		}
		if (value.matches("\\d+") && filter.matches("\\d+")) {
			return Long.parseLong(value) == Long.parseLong(filter);
		}
		return value.equals(filter);
	}

	/** The point sent as lngSource/latSource, {latitude, longitude} in degrees, or null. */
	private static double[] point(Request request) {
		String lng = request.get("lngSource");
		String lat = request.get("latSource");
		if (lng == null || lat == null || lng.isEmpty() || lat.isEmpty()) {
			return null;
		}
		return new double[] { Double.parseDouble(lat) / 3686400, Double.parseDouble(lng) / 3686400 };
	}

	private static double[] center(JsonObject circle) {
		return new double[] { (num(circle, "latitude_top") + num(circle, "latitude_bottom")) / 2 / 3686400,
				(num(circle, "longitude_left") + num(circle, "longitude_right")) / 2 / 3686400 };
	}

	private static boolean inside(double[] point, JsonObject circle) {
		double lat = point[0] * 3686400;
		double lng = point[1] * 3686400;
		return lat >= num(circle, "latitude_bottom") && lat <= num(circle, "latitude_top")
				&& lng >= num(circle, "longitude_left") && lng <= num(circle, "longitude_right");
	}

	/** Kilometres from the point to a row with latitude/longitude in degrees. */
	private static double distance(double[] point, JsonObject row) {
		return distance(point, new double[] { num(row, "latitude"), num(row, "longitude") });
	}

	/** Great-circle kilometres between two {latitude, longitude} points. */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
				* Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	private static String km(double km) {
		return String.format(Locale.ROOT, "%.1f", km);
	}

	private static double num(JsonObject row, String key) {
		return Double.parseDouble(Store.str(row, key));
	}
}
