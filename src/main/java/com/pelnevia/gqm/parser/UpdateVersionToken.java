package com.pelnevia.gqm.parser;

import com.google.a.c.a;
import com.pelnevia.gqm.model.UpdateVersion;

/**
 * UpdateVersion type; parseUpdateVersion returns a default instance for empty input.
 */
class UpdateVersionToken extends a<UpdateVersion>{

}
