package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.GQActivity;

import java.util.List;

/**
 * List<GQActivity> type, separate from the GQActivity_1 elements of GQActivity1ListToken.
 */
class GQActivityListToken extends a<List<GQActivity>>{

}
