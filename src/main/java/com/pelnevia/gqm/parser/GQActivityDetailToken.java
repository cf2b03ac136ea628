package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.GQActivityDetail;

/**
 * Single GQActivityDetail type, separate from PromDiscountDetail in PromDiscountDetailToken.
 */
class GQActivityDetailToken extends TypeToken<GQActivityDetail>{

}
