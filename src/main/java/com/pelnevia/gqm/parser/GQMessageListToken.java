/*
 * Carries the List<GQMessage> type for Gson in parseGQMessageList.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.GQMessage;

import java.util.List;

class GQMessageListToken extends TypeToken<List<GQMessage>>{

}
