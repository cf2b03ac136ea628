package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's services of the member's own area: the member levels (request type
 * 13, table levels), the member's messages (33 list, 34 a notice's page from table
 * message_details, 37 delete; table messages) and suggestions (53 add, with up to four uploaded
 * images; 73 a suggestion with its reply; table suggestions). Messages and suggestions need the
 * token of a signed-in member. It also serves the files these screens show: the service agreement
 * page (system/la.html), the members' avatars (user/), the level icons (level/) and the message
 * icons (message/).
 */
final class MyEndpoints {

	private MyEndpoints() {
	}

	static void register(BackendServer server) {
		server.route("/app/memberlevel/getAll", request -> Reply.ok("rows", request.store.table("levels")));
		server.route("/app/message/loadmsgData", MyEndpoints::messages);
		server.route("/app/message/detail", MyEndpoints::messageDetail);
		server.route("/app/message/delMsg", MyEndpoints::deleteMessage);
		server.route("/app/suggestion/addSuggestion", MyEndpoints::addSuggestion);
		server.route("/app/suggestion/detail", MyEndpoints::suggestionDetail);
		for (String folder : new String[] { "system", "user", "level", "message" }) {
			server.files("/" + folder + "/", folder);
		}
	}

	/**
	 * Type 33: the member's messages, newest first, ten a call: those sent before "lasttime" when
	 * it is given (the app sends the time of the last one it holds), else page "page".
	 */
	static JsonObject messages(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		String last = request.get("lasttime");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement row : request.store.table("messages")) {
			JsonObject message = row.getAsJsonObject();
			if (Store.str(user, "id").equals(Store.str(message, "mid"))
					&& (last == null || Long.parseLong(Store.str(message, "sendtime")) < Long.parseLong(last))) {
				mine.add(message);
			}
		}
		mine.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "sendtime")), Long.parseLong(Store.str(a, "sendtime"))));
		int page = last != null || request.get("page") == null ? 1 : Integer.parseInt(request.get("page"));
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * 10; i >= 0 && i < mine.size() && i < page * 10; i++) {
			rows.add(mine.get(i));
		}
		return Reply.ok("rows", rows);
	}

	/** Type 34: the page of notice "linkid" (its "url", or its HTML in "content"). */
	static JsonObject messageDetail(Request request) {
		JsonObject detail = request.store.find("message_details", "id", request.get("linkid"));
		return detail == null ? Reply.fail("消息不存在", null) : Reply.ok("message", detail);
	}

	/** Type 37: deletes message "id" of the signed-in member. */
	static JsonObject deleteMessage(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		JsonObject message = request.store.find("messages", "id", request.get("id"));
		if (user == null || message == null || !Store.str(user, "id").equals(Store.str(message, "mid"))) {
			return Reply.fail("删除消息失败", null);
		}
		request.store.table("messages").remove(message);
		return Reply.ok();
	}

	/** Type 53: a suggestion of the signed-in member; images come as files icon1..icon4. */
	static JsonObject addSuggestion(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		JsonObject suggestion = new JsonObject();
		suggestion.addProperty("mid", Store.str(user, "id"));
		suggestion.addProperty("suggestion", request.get("suggestion") == null ? "" : request.get("suggestion"));
		suggestion.addProperty("remark", "");
		JsonArray images = new JsonArray();
		for (int i = 1; i <= 4; i++) {
			File image = request.file("icon" + i);
			if (image != null) {
				images.add(image.getAbsolutePath());
			}
		}
		suggestion.add("images", images);
		suggestion.addProperty("time", String.valueOf(System.currentTimeMillis()));
		request.store.insert("suggestions", suggestion);
		return Reply.ok();
	}

	/** Type 73: suggestion "linkid" with the reply to it ("remark"). */
	static JsonObject suggestionDetail(Request request) {
		JsonObject suggestion = request.store.find("suggestions", "id", request.get("linkid"));
		return suggestion == null ? Reply.fail("反馈不存在", null) : Reply.ok("message", suggestion);
	}
}
