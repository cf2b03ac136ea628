/*
 * Receives a request's NetResult, typed as Object, with its request type.
 */
package com.pelnevia.gqm.api;

public abstract interface ResultCallback {

	public abstract void onResult(Object result, int requestType);
}
