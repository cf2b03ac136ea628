/*
 * Carries the User type for Gson in parseUser.
 */
package com.pelnevia.gqm.parser;

import com.google.gson.reflect.TypeToken;
import com.pelnevia.gqm.model.User;

class UserToken extends TypeToken<User>{

}
