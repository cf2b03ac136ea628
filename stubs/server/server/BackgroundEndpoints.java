package server;

/**
 * Stands in for the backend's download server: the app's update package. The version offered
 * (table "versions", StartupEndpoints) names it in "verpath"; the app fetches
 * pic_path_suffix + verpath, so the packages in stubs/server/data/download are served at
 * /download/NAME.
 */
final class BackgroundEndpoints {

	private BackgroundEndpoints() {
	}

	static void register(BackendServer server) {
		server.files("/download/", "download");
	}
}
