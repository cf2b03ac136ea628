/*
 * Serializable holder that PrefsHelper writes and reads around each stored value.
 */
package com.pelnevia.gqm.util;

import java.io.Serializable;

class SerializableWrapper implements Serializable {
	public Object value;

    SerializableWrapper() {
	}
}
