package com.pelnevia.gqm.model;

import java.io.Serializable;

/**
 * A sort class of the type-32 list. The list is only stored in prefs (temp_data/sort_class), so
 * it must serialize; nothing reads its fields.
 */
public class SortClass implements Serializable {

	private static final long serialVersionUID = 1L;
}
