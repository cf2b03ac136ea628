package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.ShopLocation;

import java.util.List;

/**
 * List<ShopLocation> type that parseShopLocationList uses for its returned list.
 */
class ShopLocationListToken extends a<List<ShopLocation>>{

}
