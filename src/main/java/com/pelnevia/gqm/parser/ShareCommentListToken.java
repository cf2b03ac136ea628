package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.ShareComment;

import java.util.List;

/**
 * List of ShareComment; ShareCommentToken is the single-object counterpart.
 */
class ShareCommentListToken extends a<List<ShareComment>>{

}
