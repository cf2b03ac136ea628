/*
 * Stand-in for the Baidu map SDK's DrivingRouteResult (com.baidu.mapapi.search.route): the answer of a
 * driving route search. The app uses it as a type only.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
