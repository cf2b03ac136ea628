/*
 * Carries the List<Shop> type for Gson in parseShopList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.Shop;

import java.util.List;

class ShopListToken extends TypeToken<List<Shop>>{

}
