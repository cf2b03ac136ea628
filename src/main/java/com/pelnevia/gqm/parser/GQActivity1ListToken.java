package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.GQActivity_1;

import java.util.List;

/**
 * List<GQActivity_1> type argument, fixed here for parseGQActivity1List.
 */
class GQActivity1ListToken extends TypeToken<List<GQActivity_1>>{

}
