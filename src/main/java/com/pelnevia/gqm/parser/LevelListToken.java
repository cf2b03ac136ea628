/*
 * Carries the List<Level> type for Gson in parseLevelList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.Level;

import java.util.List;

class LevelListToken extends TypeToken<List<Level>>{

}
