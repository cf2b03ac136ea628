package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.PromDiscountDetail;

/**
 * Single PromDiscountDetail object, not a list, for parsePromDiscountDetail.
 */
class PromDiscountDetailToken extends TypeToken<PromDiscountDetail>{

}
