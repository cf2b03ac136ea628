package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.ShareProduct;

import java.util.List;

/**
 * List<ShareProduct> type that parseShareProductList uses for its returned list.
 */
class ShareProductListToken extends a<List<ShareProduct>>{

}
