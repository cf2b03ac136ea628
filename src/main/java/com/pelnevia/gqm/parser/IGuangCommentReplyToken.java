package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.IGuangCommentReply;

/**
 * Single IGuangCommentReply, parsed from the reEvals field, stored under "reply".
 */
class IGuangCommentReplyToken extends a<IGuangCommentReply>{

}
