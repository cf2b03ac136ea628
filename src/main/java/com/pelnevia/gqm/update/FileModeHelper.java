/*
 * Starts the shell chmod on a path without waiting for it to finish; a failure to start the
 * command is only logged.
 */
package com.pelnevia.gqm.update;

import com.pelnevia.gqm.util.Logger;

public class FileModeHelper {
	public static void chmod(String permissions ,String path) {
		try {
			String[] command = {"chmod", permissions, path};
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (Exception e) {
			Logger.debug("GWMZB.BaseHelper", "e=" + e.toString());
		}
	}
}
