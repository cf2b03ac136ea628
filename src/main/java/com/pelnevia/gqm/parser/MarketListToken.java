package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.Market;

import java.util.List;

/**
 * List<Market> type for parseMarketList, fixed in the extends clause.
 */
class MarketListToken extends a<List<Market>>{

}
