package server;

import com.google.gson.JsonObject;

/**
 * Stands in for one request handler of the app's backend server: answers one path with the JSON
 * object that JsonNetOperator reads (see Reply).
 */
public interface Endpoint {
	JsonObject handle(Request request) throws Exception;
}
