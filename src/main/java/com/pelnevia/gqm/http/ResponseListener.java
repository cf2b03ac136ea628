package com.pelnevia.gqm.http;

import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Result of one ConfigManager request, called on the requester's worker thread.
 */
public interface ResponseListener {

	/**
	 * A 2xx answer. The body has been read in full, so the stream stays readable after the call
	 * returns. The flag means nothing to the listeners here; ConfigManager passes false.
	 */
	void onSuccess(InputStream body, boolean flag);

	/**
	 * An error status (response holds its status line, body the error body, either may be null) or
	 * a request that did not get through (both null).
	 */
	void onFailure(HttpResponse response, InputStream body);
}
