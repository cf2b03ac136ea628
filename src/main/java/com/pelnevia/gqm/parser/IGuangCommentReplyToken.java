/*
 * Carries the IGuangCommentReply type for the reply in parseIGuangCommentMap.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.IGuangCommentReply;

class IGuangCommentReplyToken extends TypeToken<IGuangCommentReply>{

}
