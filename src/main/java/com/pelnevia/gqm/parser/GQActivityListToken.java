package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.GQActivity;

import java.util.List;

/**
 * List<GQActivity> type, separate from the PromDiscount elements of PromDiscountListToken.
 */
class GQActivityListToken extends TypeToken<List<GQActivity>>{

}
