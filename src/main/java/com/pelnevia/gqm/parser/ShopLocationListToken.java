/*
 * Carries the List<ShopLocation> type for Gson in parseShopLocationList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShopLocation;

import java.util.List;

class ShopLocationListToken extends TypeToken<List<ShopLocation>>{

}
