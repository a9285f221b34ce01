/*
 * Stand-in for the AMap search SDK: only a parameter type of RouteSearch.OnRouteSearchListener;
 * the stand-in never searches this kind of route.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
