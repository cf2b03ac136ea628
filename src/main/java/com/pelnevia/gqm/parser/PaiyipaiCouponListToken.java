package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.Coupon;

import java.util.List;

/**
 * The element type is Coupon, so the rows of a PaiyipaiCoupon hold Coupon objects.
 */
class PaiyipaiCouponListToken extends a<List<Coupon>>{

}
