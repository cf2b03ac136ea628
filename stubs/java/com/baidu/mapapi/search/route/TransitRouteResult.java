/*
 * Stand-in for the Baidu map SDK's TransitRouteResult (com.baidu.mapapi.search.route): the answer of a
 * transit route search. The app uses it as a type only.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
