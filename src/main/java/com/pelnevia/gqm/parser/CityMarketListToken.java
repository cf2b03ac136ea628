package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.CityMarket;

import java.util.List;

/**
 * List<CityMarket> type, separate from the Market elements of MarketListToken.
 */
class CityMarketListToken extends a<List<CityMarket>>{

}
