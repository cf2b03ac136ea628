package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.User;

/**
 * User type for parseUser; empty input gets a new User instead.
 */
class UserToken extends a<User>{

}
