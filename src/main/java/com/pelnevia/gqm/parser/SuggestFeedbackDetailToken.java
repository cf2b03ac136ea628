package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.SuggestFeedbackDetail;

/**
 * Single SuggestFeedbackDetail type; empty input yields a default object instead.
 */
class SuggestFeedbackDetailToken extends a<SuggestFeedbackDetail>{

}
