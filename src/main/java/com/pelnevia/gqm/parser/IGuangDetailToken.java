package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.IGuangDetail;

/**
 * Single IGuangDetail type, used only when parseIGuangDetail gets non-empty input.
 */
class IGuangDetailToken extends a<IGuangDetail>{

}
