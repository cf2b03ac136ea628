/*
 * Carries the List<Building> type for Gson in parseBuildingList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.Building;

import java.util.List;

class BuildingListToken extends TypeToken<List<Building>>{

}
