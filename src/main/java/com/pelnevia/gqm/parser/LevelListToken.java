package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.Level;

import java.util.List;

/**
 * List<Level> type that parseLevelList uses for its returned list.
 */
class LevelListToken extends a<List<Level>>{

}
