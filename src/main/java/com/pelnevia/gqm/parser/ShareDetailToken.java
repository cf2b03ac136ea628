/*
 * Carries the ShareDetail type for Gson in parseShareDetail.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShareDetail;

class ShareDetailToken extends TypeToken<ShareDetail>{

}
