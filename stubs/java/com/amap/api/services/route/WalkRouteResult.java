// Stand-in for the AMap search SDK's WalkRouteResult (not served here): named by the route listener; never produced here.
package com.amap.api.services.route;

public class WalkRouteResult {
}
