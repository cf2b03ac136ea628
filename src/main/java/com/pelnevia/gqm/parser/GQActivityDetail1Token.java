package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.GQActivityDetail_1;

/**
 * Single GQActivityDetail_1 object, not a list, for parseGQActivityDetail1.
 */
class GQActivityDetail1Token extends TypeToken<GQActivityDetail_1>{

}
