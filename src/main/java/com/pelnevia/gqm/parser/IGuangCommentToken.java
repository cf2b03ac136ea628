package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.IGuangComment;

/**
 * Single IGuangComment, parsed from the eval field, stored under "comment".
 */
class IGuangCommentToken extends a<IGuangComment>{

}
