/*
 * Carries the IGuangComment type for the comment in parseIGuangCommentMap.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.IGuangComment;

class IGuangCommentToken extends TypeToken<IGuangComment>{

}
