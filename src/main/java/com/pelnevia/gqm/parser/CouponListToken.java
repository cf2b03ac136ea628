/*
 * Carries List<Coupon> for parseCouponList, kept at runtime by TypeToken.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.Coupon;

import java.util.List;

class CouponListToken extends TypeToken<List<Coupon>>{

}
