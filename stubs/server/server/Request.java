package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the backend's request decoding: the parameters of one request to the app's
 * backend server, taken from the query string and from a urlencoded or multipart body (a file part
 * is saved in the store's upload directory).
 */
public class Request {

	/** The key and IV of the app's DES envelope (crypto.DesCipher), the protocol both ends share. */
	private static final byte[] DES_KEY = "CHANGEME".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] DES_IV = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public final String path;
	public final Store store;
	/** The server's base address, http://127.0.0.1:port. */
	public final String base;
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, File> files = new HashMap<String, File>();

	Request(HttpExchange exchange, Store store, String base) throws IOException {
		this.path = exchange.getRequestURI().getPath();
		this.store = store;
		this.base = base;
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** A parameter, or null when it was not sent. */
	public String get(String name) {
		return params.get(name);
	}

	/** A file part's saved copy, or null. */
	public File file(String name) {
		return files.get(name);
	}

	/**
	 * The JSON of the DES envelope in parameter "data" (types 1, 2, 12): DesCipher sends Base64 with
	 * "+" written as "%2B", so "%2B" and a space (a "+" read as a form space) both mean "+".
	 */
	public JsonObject des() throws Exception {
		String data = get("data").replace("%2B", "+").replace(' ', '+');
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"), new IvParameterSpec(DES_IV));
		byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
		return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private void parseForm(String form) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String boundary) throws IOException {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, mark, 0);
		while (start >= 0) {
			int headStart = start + mark.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, mark, headStart);
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (fileName == null) {
				params.put(name, new String(value, StandardCharsets.UTF_8));
			} else {
				File saved = store.newUpload(new File(fileName).getName());
				Files.write(saved.toPath(), value);
				params.put(name, fileName);
				files.put(name, saved);
			}
			start = next;
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
