package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.GQActivityDetail;

/**
 * Single GQActivityDetail type, separate from GQActivityDetail_1 in GQActivityDetail1Token.
 */
class GQActivityDetailToken extends TypeToken<GQActivityDetail>{

}
