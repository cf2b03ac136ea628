/*
 * Carries the ShareCommentReply type for the reply in parseShareCommentMap.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShareCommentReply;

class ShareCommentReplyToken extends TypeToken<ShareCommentReply>{

}
