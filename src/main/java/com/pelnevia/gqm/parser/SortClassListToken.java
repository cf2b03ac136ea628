/*
 * Carries the List<SortClass> type for Gson in parseSortClassList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.SortClass;

import java.util.List;

class SortClassListToken extends TypeToken<List<SortClass>>{

}
