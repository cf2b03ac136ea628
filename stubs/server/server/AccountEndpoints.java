package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the backend's account service (table "users"): login (request type 2, DES
 * envelope), third-party login (9), the phone checks (74; 8 sends a code, 7 checks it), register
 * (1, DES) and password reset (12, DES). A login gives the member a new token; the member's own
 * changes go by that token: profile (6), avatar upload (4), binding a qq (10) or wechat (11) id,
 * unbinding (65, 66) and logout (3), which ends the token.
 */
final class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void register(BackendServer server) {
		server.route("/app/account/login", AccountEndpoints::login);
		server.route("/app/account/other", AccountEndpoints::loginOther);
		server.route("/app/account/verifyexist", AccountEndpoints::verifyExist);
		server.route("/app/account/verifyphone", AccountEndpoints::verifyPhone);
		server.route("/app/account/register", AccountEndpoints::register);
		server.route("/app/account/findBackPassword", AccountEndpoints::findBackPassword);
		server.route("/app/account/editMember", AccountEndpoints::editMember);
		server.route("/app/account/editIcon", AccountEndpoints::editIcon);
		server.route("/app/account/editMemberQQ", request -> bind(request, "qq"));
		server.route("/app/account/editMemberWechat", request -> bind(request, "wechat"));
		server.route("/app/account/unchain", AccountEndpoints::unchain);
		server.route("/app/account/loginout", AccountEndpoints::logout);
	}

	/** Type 2: account (or phone) and password; a qq or wechat id sent along is bound to the member. */
	static JsonObject login(Request request) throws Exception {
		JsonObject data = request.des();
		String account = Store.str(data, "account");
		JsonObject user = request.store.find("users", "account", account);
		if (user == null) {
			user = request.store.find("users", "phone", account);
		}
		if (user == null || !Store.str(user, "password").equals(Store.str(data, "password"))) {
			return Reply.fail("账号或密码错误", null);
		}
		for (String platform : new String[] { "qq", "wechat" }) {
			String id = Store.str(data, platform);
			if (id != null && !id.isEmpty()) {
				user.addProperty(platform, id);
			}
		}
		return Reply.ok("member", signIn(request, user, Store.str(data, "logindevice")));
	}

	/** Type 9: the member bound to the qq or wechat id; errcode 1012 when none is. */
	static JsonObject loginOther(Request request) {
		JsonObject user = request.store.find("users", "qq", request.get("qq"));
		if (user == null) {
			user = request.store.find("users", "wechat", request.get("wechat"));
		}
		if (user == null) {
			return Reply.fail("该账号尚未绑定", "1012");
		}
		return Reply.ok("message", signIn(request, user, request.get("logindevice")));
	}

	/** Type 74: success when the phone is not registered; errcode 1005 when it is. */
	static JsonObject verifyExist(Request request) {
		if (request.store.find("users", "phone", request.get("phone")) != null) {
			return Reply.fail("该手机号已注册", "1005");
		}
		return Reply.ok();
	}

	/**
	 * Type 8 (no code): sends a code; type "1" (register) refuses a registered phone with errcode
	 * 1005, type "2" (reset password) an unknown one. Type 7 (with code): checks the code.
	 */
	static JsonObject verifyPhone(Request request) {
		String phone = request.get("phone");
		String code = request.get("code");
		if (code != null) {
			return code.equals(request.store.code(phone)) ? Reply.ok() : Reply.fail("验证码错误", null);
		}
		boolean registered = request.store.find("users", "phone", phone) != null;
		if (registered && "1".equals(request.get("type"))) {
			return Reply.fail("该手机号已注册", "1005");
		}
		if (!registered && "2".equals(request.get("type"))) {
			return Reply.fail("该手机号未注册", null);
		}
		request.store.sendCode(phone);
		return Reply.ok("message", "验证码已发送");
	}

	/** Type 1: a new member, when the code sent to the phone matches and the phone is free. */
	static JsonObject register(Request request) throws Exception {
		JsonObject data = request.des();
		String phone = Store.str(data, "phone");
		if (request.store.find("users", "phone", phone) != null) {
			return Reply.fail("该手机号已注册", "1005");
		}
		String code = request.store.code(phone);
		if (code == null || !code.equals(Store.str(data, "code"))) {
			return Reply.fail("验证码错误", null);
		}
		JsonObject user = new JsonObject();
		for (String key : new String[] { "account", "phone", "name", "password", "qq", "wechat" }) {
			user.addProperty(key, Store.str(data, key) == null ? "" : Store.str(data, key));
		}
		user.addProperty("sex", 0);
		user.addProperty("exp", "0");
		user.addProperty("today_exp", "0");
		user.addProperty("integral", "0");
		user.addProperty("registtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		user.addProperty("status", "1");
		request.store.insert("users", user);
		return Reply.ok();
	}

	/** Type 12: a new password for the phone's member, when the code sent to it matches. */
	static JsonObject findBackPassword(Request request) throws Exception {
		JsonObject data = request.des();
		String phone = Store.str(data, "phone");
		JsonObject user = request.store.find("users", "phone", phone);
		String code = request.store.code(phone);
		if (user == null || code == null || !code.equals(Store.str(data, "code"))) {
			return Reply.fail("验证码错误", null);
		}
		user.addProperty("password", Store.str(data, "password"));
		return Reply.ok();
	}

	/** Type 6: the token's member gets the name, sex, birthday and about sent. */
	static JsonObject editMember(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		for (String key : new String[] { "name", "birthday", "about" }) {
			user.addProperty(key, request.get(key));
		}
		user.addProperty("sex", Integer.parseInt(request.get("sex")));
		return Reply.ok();
	}

	/** Type 4: the uploaded file "icon" becomes the token's member's avatar; answers its path. */
	static JsonObject editIcon(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null || request.file("icon") == null) {
			return Reply.fail(user == null ? "请先登录" : "没有头像文件", null);
		}
		user.addProperty("icon", "upload/" + request.file("icon").getName());
		return Reply.ok("message", Store.str(user, "icon"));
	}

	/** Types 10 and 11: binds the qq or wechat id to the token's member, unless another holds it. */
	static JsonObject bind(Request request, String platform) {
		JsonObject user = request.store.userByToken(request.get("token"));
		JsonObject holder = request.store.find("users", platform, request.get(platform));
		if (user == null || holder != null && holder != user) {
			return Reply.fail(user == null ? "请先登录" : "该账号已绑定其他会员", null);
		}
		user.addProperty(platform, request.get(platform));
		return Reply.ok();
	}

	/** Types 65 and 66: removes the token's member's id of "type" (qq or wechat). */
	static JsonObject unchain(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		String type = request.get("type");
		if (user == null || !("qq".equals(type) || "wechat".equals(type))) {
			return Reply.fail("解绑失败", null);
		}
		user.addProperty(type, "");
		return Reply.ok();
	}

	/** Type 3: ends the token. */
	static JsonObject logout(Request request) {
		JsonObject user = request.store.userByToken(request.get("token"));
		if (user == null) {
			return Reply.fail("请先登录", null);
		}
		user.remove("token");
		return Reply.ok();
	}

	private static JsonObject signIn(Request request, JsonObject user, String device) {
		user.addProperty("token", request.store.newToken());
		user.addProperty("logindevice", device);
		user.addProperty("lasttime", String.valueOf(System.currentTimeMillis()));
		return member(request.store, user);
	}

	/**
	 * A member as the app sees it: without the password, with memberlevel from its exp and the
	 * follow counts attentionnum and fansnum (table user_attentions).
	 */
	static JsonObject member(Store store, JsonObject user) {
		JsonObject member = user.deepCopy();
		member.remove("password");
		member.addProperty("attentionnum", String.valueOf(SocialEndpoints.count(store, "user_attentions", "mid", Store.str(user, "id"))));
		member.addProperty("fansnum", String.valueOf(SocialEndpoints.count(store, "user_attentions", "friendid", Store.str(user, "id"))));
		int exp = Integer.parseInt(Store.str(user, "exp"));
		for (JsonElement row : store.table("levels")) {
			JsonObject level = row.getAsJsonObject();
			if (exp >= Integer.parseInt(Store.str(level, "minexp")) && exp <= Integer.parseInt(Store.str(level, "maxexp"))) {
				member.add("memberlevel", level);
			}
		}
		return member;
	}
}
