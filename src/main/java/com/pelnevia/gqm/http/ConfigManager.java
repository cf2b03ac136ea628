package com.pelnevia.gqm.http;

import android.content.Context;

import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

/**
 * One HTTP request: a new object per call of getInstance. The added params go out as a POST to
 * AppConfig.apiUrl + url, or to url itself when it is absolute. execute() sends it on a worker
 * thread and reports to the listener; request() sends it on the calling thread and returns the
 * body.
 */
public class ConfigManager {

	/**
	 * Connect and read timeout in milliseconds.
	 */
	private static final int TIMEOUT = 30000;

	private static final String BOUNDARY = "----gqm-form-boundary";

	private final String url;

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * Read again just before reporting, so setListener(null) cancels a request in flight.
	 */
	private volatile ResponseListener listener;

	private ConfigManager(String url) {
		this.url = url;
	}

	/**
	 * A new requester for url (a path under AppConfig.apiUrl, or an absolute URL). The context is
	 * not needed to send.
	 */
	public static ConfigManager getInstance(Context context, String url) {
		return new ConfigManager(url);
	}

	/**
	 * null detaches the listener: the answer of a running request is then dropped.
	 */
	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * A null value is not sent. When have_image is "1", the request goes out as multipart form
	 * data and each value that names an existing file is uploaded as that file.
	 */
	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void execute() {
		new Thread(new RequestRunnable(this)).start();
	}

	/**
	 * Synchronous form: the body of a 2xx answer, read in full, or null when the request fails or
	 * the server answers with an error status.
	 */
	public InputStream request() {
		HttpURLConnection connection = null;
		try {
			connection = send();
			if (connection.getResponseCode() / 100 == 2) {
				return readAll(connection.getInputStream());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Runs on the worker thread: sends the request and passes the outcome to the listener, if one
	 * is still set.
	 */
	void deliver() {
		HttpURLConnection connection = null;
		try {
			connection = send();
			int status = connection.getResponseCode();
			if (status / 100 == 2) {
				InputStream body = readAll(connection.getInputStream());
				ResponseListener current = listener;
				if (current != null) {
					current.onSuccess(body, false);
				}
			} else {
				InputStream error = connection.getErrorStream();
				InputStream body = (error == null) ? null : readAll(error);
				ResponseListener current = listener;
				if (current != null) {
					current.onFailure(new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
							connection.getResponseMessage()), body);
				}
			}
		} catch (IOException e) {
			Logger.debug("ConfigManager", url + " " + e);
			ResponseListener current = listener;
			if (current != null) {
				current.onFailure(null, null);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private HttpURLConnection send() throws IOException {
		String address = url.contains("://") ? url : AppConfig.apiUrl + url;
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		byte[] body;
		if ("1".equals(params.get("have_image"))) {
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			body = multipartBody();
		} else {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			body = formBody();
		}
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return connection;
	}

	private byte[] formBody() throws IOException {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return builder.toString().getBytes("UTF-8");
	}

	private byte[] multipartBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String value = entry.getValue();
			if (value == null) {
				continue;
			}
			File file = new File(value);
			out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
			if (file.isFile()) {
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
				out.write(value.getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static InputStream readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
