package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the backend's reply envelope, as JsonNetOperator reads it: "success" true (or no
 * "success" key) is a success, with the payload under the key the request type names; anything
 * else is a failure carrying "message" and, for the callers that test it, "errcode".
 */
public final class Reply {

	private static final Gson gson = new Gson();

	private Reply() {
	}

	public static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", true);
		return reply;
	}

	/**
	 * A success with one payload key; value is a JsonElement, a String or any object Gson writes.
	 */
	public static JsonObject ok(String key, Object value) {
		JsonObject reply = ok();
		reply.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
		return reply;
	}

	/**
	 * A failure; errcode may be null (then no errcode key is sent).
	 */
	public static JsonObject fail(String message, String errcode) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", false);
		reply.addProperty("message", message);
		if (errcode != null) {
			reply.addProperty("errcode", errcode);
		}
		return reply;
	}
}
