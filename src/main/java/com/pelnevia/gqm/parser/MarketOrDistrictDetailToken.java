package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.MarketOrDistrictDetail;

/**
 * Single MarketOrDistrictDetail type for non-empty input to parseMarketOrDistrictDetail.
 */
class MarketOrDistrictDetailToken extends a<MarketOrDistrictDetail>{

}
