package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.ShareComment;

/**
 * Single ShareComment, parsed from the eval field, stored under "comment".
 */
class ShareCommentToken extends a<ShareComment>{

}
