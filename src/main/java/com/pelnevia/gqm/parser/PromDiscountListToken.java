package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.PromDiscount;

import java.util.List;

/**
 * List<PromDiscount> type argument, fixed here for parsePromDiscountList.
 */
class PromDiscountListToken extends TypeToken<List<PromDiscount>>{

}
