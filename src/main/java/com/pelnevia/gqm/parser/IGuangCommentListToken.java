/*
 * Carries the List<IGuangComment> type for Gson in parseIGuangCommentList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.IGuangComment;

import java.util.List;

class IGuangCommentListToken extends TypeToken<List<IGuangComment>>{

}
