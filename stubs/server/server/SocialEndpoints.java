package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the backend's share and social services: members' shares with their likes and
 * comments (tables shares, share_enjoys, share_evals), follows between members
 * (user_attentions), the lists of followed shops and malls (tables shop_attentions and
 * area_attentions, named from shops and areas), a member's page (type 35) and the location a
 * member sends to one they follow (type 36, into table messages). Writing needs the token of a
 * signed-in member; lists come ten a page ("page" from 1, "rows").
 */
final class SocialEndpoints {

	private SocialEndpoints() {
	}

	static void register(BackendServer server) {
		server.route("/app/gqUserShare/loadData", SocialEndpoints::loadShares);
		server.route("/app/gqUserShare/userShares", SocialEndpoints::userShares);
		server.route("/app/gqUserShare/findUserShareById", SocialEndpoints::findShare);
		server.route("/app/gqUserShare/addData", SocialEndpoints::addShare);
		server.route("/app/shareEnjoy/enjoy", SocialEndpoints::enjoy);
		server.route("/app/shareEnjoy/loadEnjoys", SocialEndpoints::loadEnjoys);
		server.route("/app/share/eval/loadData", SocialEndpoints::loadEvals);
		server.route("/app/share/eval/addData", SocialEndpoints::addEval);
		server.route("/app/share/eval/removeData", SocialEndpoints::removeEval);
		server.route("/app/userAttention/addData", SocialEndpoints::follow);
		server.route("/app/userAttention/loadData", SocialEndpoints::loadFollows);
		server.route("/app/userAttention/loadVermicelli", SocialEndpoints::loadFans);
		server.route("/app/shopAttention/loadAttentions", SocialEndpoints::loadShopFollows);
		server.route("/app/areaAttention/loadData", SocialEndpoints::loadAreaFollows);
		server.route("/app/account/userinfo", SocialEndpoints::userInfo);
		server.route("/app/message/sendMsg", SocialEndpoints::sendMsg);
	}

	/**
	 * Type 14: shares, newest first, of the city, circle, shop (circleshopid) and area sent; one
	 * not sent, empty or "0" (any circle) is no filter.
	 */
	static JsonObject loadShares(Request request) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject share : rows(request.store, "shares", null, null)) {
			boolean match = true;
			for (String key : new String[] { "cityid", "circleid", "circleshopid", "areaid" }) {
				String value = request.get(key);
				match &= value == null || value.isEmpty() || "0".equals(value) || value.equals(Store.str(share, key));
			}
			if (match) {
				found.add(share);
			}
		}
		return Reply.ok("rows", shares(request, found));
	}

	/** Type 49: the shares of member "mid", newest first. */
	static JsonObject userShares(Request request) {
		return Reply.ok("rows", shares(request, rows(request.store, "shares", "mid", request.get("mid"))));
	}

	/** Type 16: the shares the signed-in member likes. */
	static JsonObject loadEnjoys(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject enjoy : rows(request.store, "share_enjoys", "userid", Store.str(user, "id"))) {
			JsonObject share = request.store.find("shares", "shareid", Store.str(enjoy, "shareid"));
			if (share != null) {
				found.add(share);
			}
		}
		return Reply.ok("rows", shares(request, found));
	}

	/** Type 21: share "id" with the members who like it (shareEnjoy, newest first). */
	static JsonObject findShare(Request request) {
		JsonObject row = request.store.find("shares", "shareid", request.get("id"));
		if (row == null) {
			return Reply.fail("该分享不存在", null);
		}
		JsonObject share = share(request.store, row, viewer(request));
		JsonArray enjoys = new JsonArray();
		List<JsonObject> likes = rows(request.store, "share_enjoys", "shareid", Store.str(row, "shareid"));
		Collections.reverse(likes);
		for (JsonObject like : likes) {
			JsonObject enjoy = new JsonObject();
			enjoy.addProperty("userid", Store.str(like, "userid"));
			enjoy.addProperty("mimg", field(request.store, Store.str(like, "userid"), "icon"));
			enjoys.add(enjoy);
		}
		share.add("shareEnjoy", enjoys);
		return Reply.ok("gqUserShare", share);
	}

	/** Type 20: a new share of the signed-in member: text "detail", image icon1, city and circle. */
	static JsonObject addShare(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		String detail = request.get("detail");
		if (detail == null || detail.trim().isEmpty()) {
			return Reply.fail("分享内容不能为空", null);
		}
		File image = request.file("icon1");
		JsonObject share = new JsonObject();
		share.addProperty("mid", Store.str(user, "id"));
		share.addProperty("detail", detail);
		share.addProperty("time", String.valueOf(System.currentTimeMillis()));
		share.addProperty("imgs", image == null ? "" : "upload/" + image.getName());
		for (String key : new String[] { "cityid", "circleid", "circleshopid", "areaid" }) {
			share.addProperty(key, request.get(key) == null ? "" : request.get(key));
		}
		share.addProperty("shopName", "");
		share.addProperty("circleName", "");
		request.store.insert("shares", share);
		share.addProperty("shareid", Store.str(share, "id"));
		return Reply.ok();
	}

	/** Type 15: the signed-in member likes share "shareid", or unlikes it when liked already. */
	static JsonObject enjoy(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		String shareId = request.get("shareid");
		if (request.store.find("shares", "shareid", shareId) == null) {
			return Reply.fail("该分享不存在", null);
		}
		if (!remove(request.store, "share_enjoys", "shareid", shareId, "userid", Store.str(user, "id"))) {
			JsonObject enjoy = new JsonObject();
			enjoy.addProperty("shareid", shareId);
			enjoy.addProperty("userid", Store.str(user, "id"));
			request.store.table("share_enjoys").add(enjoy);
		}
		return Reply.ok();
	}

	/** Type 17: the comments of share "shareid", oldest first, each with its replies (reEvals). */
	static JsonObject loadEvals(Request request) {
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (JsonObject row : rows(request.store, "share_evals", "shareid", request.get("shareid"))) {
			if (empty(Store.str(row, "fid"))) {
				JsonObject comment = eval(request.store, row);
				JsonArray replies = new JsonArray();
				for (JsonObject reply : rows(request.store, "share_evals", "fid", Store.str(row, "id"))) {
					replies.add(eval(request.store, reply));
				}
				comment.add("reEvals", replies);
				comments.add(comment);
			}
		}
		return Reply.ok("rows", page(request, comments));
	}

	/**
	 * Type 18: a comment on share "shareid" by the signed-in member, answered as "eval"; with "fid"
	 * (the comment or reply answered) a reply to member "reid" under that comment, as "reEvals".
	 */
	static JsonObject addEval(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		String shareId = request.get("shareid");
		if (request.store.find("shares", "shareid", shareId) == null) {
			return Reply.fail("该分享不存在", null);
		}
		String text = request.get("evadetail");
		if (empty(text)) {
			return Reply.fail("评论内容不能为空", null);
		}
		JsonObject row = new JsonObject();
		row.addProperty("shareid", shareId);
		row.addProperty("fid", "");
		row.addProperty("mid", Store.str(user, "id"));
		row.addProperty("evaDetail", text);
		row.addProperty("evaTime", String.valueOf(System.currentTimeMillis()));
		row.addProperty("reid", "");
		row.addProperty("reuname", "");
		if (!empty(request.get("fid"))) {
			JsonObject answered = request.store.find("share_evals", "id", request.get("fid"));
			if (answered == null) {
				return Reply.fail("该评论已删除", null);
			}
			row.addProperty("fid", empty(Store.str(answered, "fid")) ? Store.str(answered, "id") : Store.str(answered, "fid"));
			row.addProperty("reid", request.get("reid"));
			row.addProperty("reuname", request.get("reuname"));
		}
		request.store.insert("share_evals", row);
		JsonObject reply = Reply.ok();
		if (empty(Store.str(row, "fid"))) {
			JsonObject comment = eval(request.store, row);
			comment.add("reEvals", new JsonArray());
			reply.add("eval", comment);
		} else {
			reply.add("reEvals", eval(request.store, row));
		}
		return reply;
	}

	/** Type 19: removes the signed-in member's own comment "id" (with its replies) or reply. */
	static JsonObject removeEval(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		JsonObject row = request.store.find("share_evals", "id", request.get("id"));
		if (user == null || row == null || !Store.str(user, "id").equals(Store.str(row, "mid"))) {
			return Reply.fail("删除评论失败", null);
		}
		remove(request.store, "share_evals", "id", Store.str(row, "id"), null, null);
		if (empty(Store.str(row, "fid"))) {
			while (remove(request.store, "share_evals", "fid", Store.str(row, "id"), null, null)) {
				// every reply of the comment goes with it
			}
		}
		return Reply.ok();
	}

	/** Type 22: the signed-in member follows member "friendid", or unfollows when following. */
	static JsonObject follow(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		String friend = request.get("friendid");
		if (request.store.find("users", "id", friend) == null) {
			return Reply.fail("该用户不存在", null);
		}
		if (friend.equals(Store.str(user, "id"))) {
			return Reply.fail("不能关注自己", null);
		}
		if (!remove(request.store, "user_attentions", "mid", Store.str(user, "id"), "friendid", friend)) {
			JsonObject follow = new JsonObject();
			follow.addProperty("mid", Store.str(user, "id"));
			follow.addProperty("friendid", friend);
			request.store.table("user_attentions").add(follow);
		}
		return Reply.ok();
	}

	/** Type 23: the members "mid" follows, newest first; mutualStatus when they follow back. */
	static JsonObject loadFollows(Request request) {
		return attentions(request, "mid", "friendid");
	}

	/** Type 55: the members following "mid", newest first; mutualStatus when "mid" follows back. */
	static JsonObject loadFans(Request request) {
		return attentions(request, "friendid", "mid");
	}

	/** Type 41: the shops "mid" follows, newest first; userid is the shop's shopmapid. */
	static JsonObject loadShopFollows(Request request) {
		List<JsonObject> found = rows(request.store, "shop_attentions", "mid", request.get("mid"));
		Collections.reverse(found);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : found) {
			JsonObject shop = request.store.find("shops", "shopmapid", Store.str(row, "shopmapid"));
			JsonObject attention = place(request, row, shop == null ? null : Store.str(shop, "name"), shop == null ? null : Store.str(shop, "logo"));
			attention.addProperty("userid", Store.str(row, "shopmapid"));
			attention.addProperty("attentionCount", String.valueOf(count(request.store, "shop_attentions", "shopmapid", Store.str(row, "shopmapid"))));
			out.add(attention);
		}
		return Reply.ok("rows", page(request, out));
	}

	/** Type 72: the malls (areas) "mid" follows, newest first; userid is the mall's areaid. */
	static JsonObject loadAreaFollows(Request request) {
		List<JsonObject> found = rows(request.store, "area_attentions", "mid", request.get("mid"));
		Collections.reverse(found);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : found) {
			JsonObject area = null;
			for (JsonObject candidate : rows(request.store, "areas", "areaid", Store.str(row, "areaid"))) {
				if (Store.str(row, "circleid").equals(Store.str(candidate, "circleid")) && Store.str(row, "cityid").equals(Store.str(candidate, "cityid"))) {
					area = candidate;
				}
			}
			JsonObject attention = place(request, row, area == null ? null : Store.str(area, "areaname"), area == null ? null : Store.str(area, "logo"));
			attention.addProperty("userid", Store.str(row, "areaid"));
			int followers = 0;
			for (JsonObject other : rows(request.store, "area_attentions", "areaid", Store.str(row, "areaid"))) {
				followers += Store.str(row, "circleid").equals(Store.str(other, "circleid")) && Store.str(row, "cityid").equals(Store.str(other, "cityid")) ? 1 : 0;
			}
			attention.addProperty("attentionCount", String.valueOf(followers));
			out.add(attention);
		}
		return Reply.ok("rows", page(request, out));
	}

	/**
	 * Type 35: member "uid" with its follow counts and, as "attention", "Y" when the signed-in
	 * member follows it. Only one's own member carries the token.
	 */
	static JsonObject userInfo(Request request) {
		JsonObject user = request.store.find("users", "id", request.get("uid"));
		if (user == null) {
			return Reply.fail("该用户不存在", null);
		}
		JsonObject viewer = request.store.userByToken(request.get("token"));
		JsonObject member = AccountEndpoints.member(request.store, user);
		if (viewer != user) {
			member.remove("token");
		}
		boolean follows = viewer != null && follows(request.store, Store.str(viewer, "id"), Store.str(user, "id"));
		member.addProperty("attention", follows ? "Y" : "N");
		return Reply.ok("member", member);
	}

	/**
	 * Type 36: a message to member "userid" from the signed-in member, pointing at the shop
	 * (shopmapid, buildid, circleid, cityid): a GQMessage of type 3, which opens the map there.
	 */
	static JsonObject sendMsg(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null || request.store.find("users", "id", request.get("userid")) == null) {
			return Reply.fail("发送失败", null);
		}
		JsonObject message = new JsonObject();
		message.addProperty("mid", request.get("userid"));
		message.addProperty("title", "位置分享");
		message.addProperty("content", Store.str(user, "name") + "向你分享了位置");
		message.addProperty("icon", Store.str(user, "icon"));
		message.addProperty("type", "3");
		message.addProperty("linkid", "");
		message.addProperty("status", "0");
		for (String key : new String[] { "shopmapid", "cityid", "circleid", "buildid" }) {
			message.addProperty(key, request.get(key));
		}
		message.addProperty("sendid", Store.str(user, "id"));
		message.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
		request.store.insert("messages", message);
		return Reply.ok();
	}

	/** The number of rows of table whose key holds value (used for the members' follow counts). */
	static int count(Store store, String table, String key, String value) {
		return rows(store, table, key, value).size();
	}

	private static boolean follows(Store store, String mid, String friend) {
		for (JsonObject row : rows(store, "user_attentions", "mid", mid)) {
			if (friend.equals(Store.str(row, "friendid"))) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject attentions(Request request, String key, String other) {
		String mid = request.get("mid");
		List<JsonObject> found = rows(request.store, "user_attentions", key, mid);
		Collections.reverse(found);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : found) {
			String id = Store.str(row, other);
			JsonObject attention = new JsonObject();
			attention.addProperty("mid", mid);
			attention.addProperty("userid", id);
			attention.addProperty("uname", field(request.store, id, "name"));
			attention.addProperty("uimg", field(request.store, id, "icon"));
			attention.addProperty("attentionCount", String.valueOf(count(request.store, "user_attentions", "friendid", id)));
			attention.addProperty("mutualStatus", key.equals("mid") ? follows(request.store, id, mid) : follows(request.store, mid, id));
			attention.addProperty("status", "1");
			out.add(attention);
		}
		return Reply.ok("rows", page(request, out));
	}

	private static JsonObject place(Request request, JsonObject row, String name, String logo) {
		JsonObject attention = new JsonObject();
		attention.addProperty("mid", request.get("mid"));
		for (String key : new String[] { "cityid", "circleid", "areaid" }) {
			attention.addProperty(key, Store.str(row, key));
		}
		attention.addProperty("uname", name == null ? "" : name);
		attention.addProperty("uimg", logo == null ? "" : logo);
		attention.addProperty("mutualStatus", false);
		attention.addProperty("status", "1");
		return attention;
	}

	/** The shares as the viewer sees them, newest first, one page. */
	private static JsonArray shares(Request request, List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		sorted.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "time")), Long.parseLong(Store.str(a, "time"))));
		JsonObject viewer = viewer(request);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : sorted) {
			out.add(share(request.store, row, viewer));
		}
		return page(request, out);
	}

	private static JsonObject share(Store store, JsonObject row, JsonObject viewer) {
		JsonObject share = row.deepCopy();
		String id = Store.str(row, "shareid");
		share.addProperty("nickName", field(store, Store.str(row, "mid"), "name"));
		share.addProperty("mimg", field(store, Store.str(row, "mid"), "icon"));
		share.addProperty("enjoycount", String.valueOf(count(store, "share_enjoys", "shareid", id)));
		share.addProperty("evacount", String.valueOf(count(store, "share_evals", "shareid", id)));
		boolean liked = false;
		if (viewer != null) {
			for (JsonObject enjoy : rows(store, "share_enjoys", "shareid", id)) {
				liked |= Store.str(viewer, "id").equals(Store.str(enjoy, "userid"));
			}
		}
		share.addProperty("enjoyState", liked);
		return share;
	}

	private static JsonObject eval(Store store, JsonObject row) {
		JsonObject eval = row.deepCopy();
		eval.addProperty("muname", field(store, Store.str(row, "mid"), "name"));
		eval.addProperty("mimg", field(store, Store.str(row, "mid"), "icon"));
		eval.addProperty("isdel", "0");
		return eval;
	}

	/** The member the token belongs to, else the member "mid" or "userid" names, or null. */
	private static JsonObject viewer(Request request) {
		JsonObject viewer = request.store.userByToken(request.get("token"));
		return viewer != null ? viewer : request.store.find("users", "id", request.get("userid"));
	}

	private static String field(Store store, String userId, String key) {
		JsonObject user = store.find("users", "id", userId);
		return user == null ? "" : Store.str(user, key);
	}

	/** The rows of table whose key holds value, in table order; a null key gives all rows. */
	private static List<JsonObject> rows(Store store, String table, String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement row : store.table(table)) {
			if (key == null || (value != null && value.equals(Store.str(row.getAsJsonObject(), key)))) {
				out.add(row.getAsJsonObject());
			}
		}
		return out;
	}

	/** Removes the first row whose key holds value (and key2 value2 when key2 is given). */
	private static boolean remove(Store store, String table, String key, String value, String key2, String value2) {
		JsonArray rows = store.table(table);
		for (int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.get(i).getAsJsonObject();
			if (value.equals(Store.str(row, key)) && (key2 == null || value2.equals(Store.str(row, key2)))) {
				rows.remove(i);
				return true;
			}
		}
		return false;
	}

	private static JsonArray page(Request request, List<JsonObject> rows) {
		int page = request.get("page") == null ? 1 : Integer.parseInt(request.get("page"));
		int size = request.get("rows") == null ? 10 : Integer.parseInt(request.get("rows"));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	private static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
