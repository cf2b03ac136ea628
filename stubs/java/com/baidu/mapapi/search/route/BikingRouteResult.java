/*
 * Stand-in for the Baidu map SDK's BikingRouteResult (com.baidu.mapapi.search.route): the answer of a
 * biking route search. The app uses it as a type only.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
