package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.GQMessageDetail;

/**
 * Single GQMessageDetail type; GQMessageListToken covers the message list.
 */
class GQMessageDetailToken extends a<GQMessageDetail>{

}
