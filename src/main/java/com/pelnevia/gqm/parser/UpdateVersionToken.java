/*
 * Carries the UpdateVersion type for Gson in parseUpdateVersion.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.UpdateVersion;

class UpdateVersionToken extends TypeToken<UpdateVersion>{

}
