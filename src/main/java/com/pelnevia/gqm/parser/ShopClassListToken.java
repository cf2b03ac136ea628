/*
 * Carries the List<ShopClass> type for Gson in parseShopClassList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShopClass;

import java.util.List;

class ShopClassListToken extends TypeToken<List<ShopClass>>{

}
