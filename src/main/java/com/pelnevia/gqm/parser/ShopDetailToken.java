/*
 * Carries the ShopDetail type for parseShopDetail, which parsePaiyipaiCoupon also uses.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShopDetail;

class ShopDetailToken extends TypeToken<ShopDetail>{

}
