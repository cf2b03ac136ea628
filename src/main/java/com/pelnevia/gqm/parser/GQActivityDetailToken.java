package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.GQActivityDetail;

/**
 * Single GQActivityDetail type, separate from GQActivityDetail_1 in GQActivityDetail1Token.
 */
class GQActivityDetailToken extends a<GQActivityDetail>{

}
