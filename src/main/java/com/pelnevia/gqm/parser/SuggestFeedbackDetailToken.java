/*
 * Carries the SuggestFeedbackDetail type for Gson in parseSuggestFeedbackDetail.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.SuggestFeedbackDetail;

class SuggestFeedbackDetailToken extends TypeToken<SuggestFeedbackDetail>{

}
