/*
 * Carries the List<Market> type for Gson in parseMarketList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.Market;

import java.util.List;

class MarketListToken extends TypeToken<List<Market>>{

}
