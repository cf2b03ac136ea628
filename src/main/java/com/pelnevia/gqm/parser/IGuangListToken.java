/*
 * Carries the List<IGuang> type for Gson in parseIGuangList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.IGuang;

import java.util.List;

class IGuangListToken extends TypeToken<List<IGuang>>{

}
