package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.ShareDetail;

/**
 * Single ShareDetail type, fixed in this class's extends clause.
 */
class ShareDetailToken extends a<ShareDetail>{

}
