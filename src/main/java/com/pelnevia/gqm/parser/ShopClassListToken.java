package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.ShopClass;

import java.util.List;

/**
 * List<ShopClass> type that parseShopClassList uses for its returned list.
 */
class ShopClassListToken extends a<List<ShopClass>>{

}
