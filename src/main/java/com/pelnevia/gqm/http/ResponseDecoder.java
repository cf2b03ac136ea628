package com.pelnevia.gqm.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a response body into text.
 */
public class ResponseDecoder {

	/**
	 * Reads the whole stream as UTF-8 and closes it. A null stream or a read error gives "", never
	 * null.
	 */
	public static String decode(InputStream stream) {
		if (stream == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int count;
			while ((count = stream.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
