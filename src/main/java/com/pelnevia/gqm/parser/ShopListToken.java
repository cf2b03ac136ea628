package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.Shop;

import java.util.List;

/**
 * List<Shop> type; ShopDetailToken covers the single detail object.
 */
class ShopListToken extends a<List<Shop>>{

}
