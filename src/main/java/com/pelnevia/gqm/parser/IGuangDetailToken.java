/*
 * Carries the IGuangDetail type for Gson in parseIGuangDetail.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.IGuangDetail;

class IGuangDetailToken extends TypeToken<IGuangDetail>{

}
