/*
 * Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core): the base of every
 * search answer, with its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
	}
}
