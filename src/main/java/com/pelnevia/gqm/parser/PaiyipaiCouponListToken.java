/*
 * Carries List<Coupon> for the rows field read in parsePaiyipaiCoupon.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.Coupon;

import java.util.List;

class PaiyipaiCouponListToken extends TypeToken<List<Coupon>>{

}
