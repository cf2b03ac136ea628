package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.Building;

import java.util.List;

/**
 * List<Building> type for parseBuildingList, fixed in the extends clause.
 */
class BuildingListToken extends a<List<Building>>{

}
