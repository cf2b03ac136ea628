/*
 * Carries the CouponDetail type for Gson in parseCouponDetail.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.CouponDetail;

class CouponDetailToken extends TypeToken<CouponDetail>{

}
