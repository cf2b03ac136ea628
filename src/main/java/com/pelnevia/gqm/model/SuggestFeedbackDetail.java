package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * A suggestion and the reply to it (type 73).
 */
public class SuggestFeedbackDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String suggestion;

	private String remark;

	public String getSuggestion() {
		return suggestion;
	}

	public String getRemark() {
		return remark;
	}
}
