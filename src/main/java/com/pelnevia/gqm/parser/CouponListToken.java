package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.Coupon;

import java.util.List;

/**
 * List<Coupon> type; PaiyipaiCouponListToken declares the same element type.
 */
class CouponListToken extends a<List<Coupon>>{

}
