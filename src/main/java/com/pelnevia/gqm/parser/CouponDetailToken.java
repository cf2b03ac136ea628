package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.CouponDetail;

/**
 * Single CouponDetail type; parseCouponDetail skips it for empty input.
 */
class CouponDetailToken extends a<CouponDetail>{

}
