package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.ShareCommentReply;

/**
 * Single ShareCommentReply, parsed from the reEvals field, stored under "reply".
 */
class ShareCommentReplyToken extends a<ShareCommentReply>{

}
