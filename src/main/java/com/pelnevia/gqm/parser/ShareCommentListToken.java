/*
 * Carries the List<ShareComment> type for Gson in parseShareCommentList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShareComment;

import java.util.List;

class ShareCommentListToken extends TypeToken<List<ShareComment>>{

}
