package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.IGuangComment;

import java.util.List;

/**
 * List<IGuangComment> type; IGuangCommentToken is the single-object counterpart.
 */
class IGuangCommentListToken extends a<List<IGuangComment>>{

}
