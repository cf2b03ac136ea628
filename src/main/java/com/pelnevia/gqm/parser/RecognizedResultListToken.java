/*
 * Carries the List<RecognizedResult> type for Gson in parseRecognizedResultList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.RecognizedResult;

import java.util.List;

class RecognizedResultListToken extends TypeToken<List<RecognizedResult>>{

}
