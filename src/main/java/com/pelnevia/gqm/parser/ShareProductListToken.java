/*
 * Carries the List<ShareProduct> type for Gson in parseShareProductList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShareProduct;

import java.util.List;

class ShareProductListToken extends TypeToken<List<ShareProduct>>{

}
