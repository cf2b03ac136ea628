/*
 * Carries the List<CityMarket> type for Gson in parseCityMarketList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.CityMarket;

import java.util.List;

class CityMarketListToken extends TypeToken<List<CityMarket>>{

}
