/*
 * Carries the List<Attention> type so Gson can build the list.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.Attention;

import java.util.List;

class AttentionListToken extends TypeToken<List<Attention>>{

}
