/*
 * Carries the GQMessageDetail type for Gson in parseGQMessageDetail.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.GQMessageDetail;

class GQMessageDetailToken extends TypeToken<GQMessageDetail>{

}
