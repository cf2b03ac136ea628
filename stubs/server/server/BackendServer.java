package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's backend server (AppConfig.apiUrl, serverUrl, downloadServerUrl,
 * imageServerUrl, and testUrl, the network probe): an HTTP server on loopback with one Endpoint a
 * path, answering from the Store (stubs/server/data). start() points the app's settings (system
 * properties gqm.apiUrl, ...) at it; call it before the app's classes load.
 */
public class BackendServer {

	private static BackendServer running;

	public final Store store;
	/** http://127.0.0.1:port */
	public final String url;
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	/** Path prefix to the folder whose files it serves as they are (see files). */
	private final Map<String, File> folders = new HashMap<String, File>();
	private final File dataDir;

	/**
	 * Starts the server once (data from system property gqm.serverData, default stubs/server/data)
	 * and sets the system properties AppConfig reads.
	 */
	public static synchronized BackendServer start() throws IOException {
		if (running == null) {
			running = new BackendServer(new File(System.getProperty("gqm.serverData", "stubs/server/data")));
		}
		for (String name : new String[] { "apiUrl", "serverUrl", "downloadServerUrl", "imageServerUrl" }) {
			System.setProperty("gqm." + name, running.url);
		}
		System.setProperty("gqm.testUrl", running.url + "/");
		return running;
	}

	private BackendServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		store = new Store(dataDir);
		HttpServer http;
		int port = Integer.getInteger("gqm.port", 0);
		// SplashActivity derives the download address by replacing "8083" in apiUrl with "8082",
		// so a free port holding "8083" is given back. A port set in gqm.port (the build reserves
		// one) is taken as it is.
		do {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			if (port == 0 && String.valueOf(http.getAddress().getPort()).contains("8083")) {
				http.stop(0);
				http = null;
			}
		} while (http == null);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		route("/", request -> Reply.ok());
		StartupEndpoints.register(this);
		AccountEndpoints.register(this);
		// malls and shops
		MallEndpoints.register(this);
		// (end malls)
		// indoor map
		MapEndpoints.register(this);
		// (end map)
		// nearby: coupons, discounts, activities, posts
		NearbyEndpoints.register(this);
		// (end nearby)
		// share and social
		SocialEndpoints.register(this);
		// (end share)
		// the user's own area
		MyEndpoints.register(this);
		// (end my)
		// background: push, update
		BackgroundEndpoints.register(this);
		// (end background)
		// the uploads (avatars, share photos, suggestion pictures), answered as "upload/<name>"
		folders.put("/upload/", store.uploads);
		http.createContext("/", this::serve);
		http.start();
		System.out.println("[server] listening at " + url);
	}

	/** Answers path with endpoint. */
	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	/**
	 * Serves the files under the data folder's subfolder folder at paths prefix + their path there,
	 * bytes as they are (downloads: the update package, ...).
	 */
	public void files(String prefix, String folder) {
		folders.put(prefix, new File(dataDir, folder));
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		for (Map.Entry<String, File> folder : folders.entrySet()) {
			File file = new File(folder.getValue(), path.substring(Math.min(path.length(), folder.getKey().length())));
			if (path.startsWith(folder.getKey()) && file.isFile()
					&& file.getCanonicalPath().startsWith(folder.getValue().getCanonicalPath() + File.separator)) {
				byte[] bytes = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
				return;
			}
		}
		int status = 200;
		String body;
		try {
			Request request = new Request(exchange, store, url);
			Endpoint endpoint = routes.get(request.path);
			if (endpoint == null) {
				status = 404;
				body = Reply.fail("no such path: " + request.path, null).toString();
			} else {
				JsonObject reply;
				synchronized (store) {
					reply = endpoint.handle(request);
				}
				body = reply.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = Reply.fail(String.valueOf(e), null).toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
