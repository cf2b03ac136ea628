package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.RecognizedResult;

import java.util.List;

/**
 * List<RecognizedResult> type; parseRecognizedResultList skips it for empty input.
 */
class RecognizedResultListToken extends a<List<RecognizedResult>>{

}
