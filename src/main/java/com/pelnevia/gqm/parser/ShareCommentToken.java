/*
 * Carries the ShareComment type for the comment in parseShareCommentMap.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.ShareComment;

class ShareCommentToken extends TypeToken<ShareComment>{

}
