package com.pelnevia.gqm.model;

/**
 * A message with its page (type 34): an empty url means content holds the page as HTML.
 */
public class GQMessageDetail extends GQMessage {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
