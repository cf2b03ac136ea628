/*
 * Carries the MarketOrDistrictDetail type for Gson in parseMarketOrDistrictDetail.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.MarketOrDistrictDetail;

class MarketOrDistrictDetailToken extends TypeToken<MarketOrDistrictDetail>{

}
