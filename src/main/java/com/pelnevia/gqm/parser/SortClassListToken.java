package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.SortClass;

import java.util.List;

/**
 * List<SortClass> type for parseSortClassList, fixed at declaration.
 */
class SortClassListToken extends a<List<SortClass>>{

}
