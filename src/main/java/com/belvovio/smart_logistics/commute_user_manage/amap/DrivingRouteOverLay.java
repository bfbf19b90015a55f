/*
 * Draws a driving route on the map and remembers every polyline and marker it adds, so
 * removeFromMap can take exactly those off again. addToMap builds one ordered point list (start
 * point, then each step's points in order, then end point), draws it as a single polyline, and
 * then adds the endpoint and through-point markers. The two setters only take effect if called
 * before addToMap.
 */
package com.belvovio.smart_logistics.commute_user_manage.amap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.belvovio.smart_logistics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: the line through every step's points, start and end markers,
 * through-point markers, and, when enabled, a marker at the start of each step.
 */
public class DrivingRouteOverLay {
    private static final int ROUTE_COLOR = Color.parseColor("#409EFF");
    /**
     * Traffic colour for a free-flowing road; the path carries no congestion data, so the
     * traffic-coloured line is drawn in it throughout.
     */
    private static final int TRAFFIC_SMOOTH_COLOR = Color.parseColor("#00B050");
    private static final float ROUTE_WIDTH = 12f;

    private AMap aMap;
    private DrivePath drivePath;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private List<LatLonPoint> throughPoints;
    /**
     * Defaults to true, so each step with points gets an azure marker at its first point unless
     * this is turned off.
     */
    private boolean nodeIconVisible = true;
    /**
     * Only chooses the line colour; the route is still one single-coloured polyline.
     */
    private boolean colorfulLine = false;

    /**
     * Every object added to the map is kept here for removeFromMap. A second addToMap without a
     * removeFromMap draws a second set, and both sets stay tracked.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public DrivingRouteOverLay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint startPoint,
                               LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        List<LatLng> line = new ArrayList<>();
        if (startPoint != null) {
            line.add(toLatLng(startPoint));
        }
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                List<LatLonPoint> points = step.getPolyline();
                // A step with no points adds neither line points nor a node marker.
                if (points == null || points.isEmpty()) {
                    continue;
                }
                if (nodeIconVisible) {
                    markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
                }
                // Example: a start point, steps of 3 and 2 points, and an end point give a line of
                // 1 + 3 + 2 + 1 = 7 points, plus two node markers and two endpoint markers.
                for (LatLonPoint point : points) {
                    line.add(toLatLng(point));
                }
            }
        }
        if (endPoint != null) {
            line.add(toLatLng(endPoint));
        }
        // The polyline is added even when the point list is empty, for instance with no start, end
        // or step points.
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(line)
                .color(colorfulLine ? TRAFFIC_SMOOTH_COLOR : ROUTE_COLOR).width(ROUTE_WIDTH)));

        if (startPoint != null) {
            // The start and end marker titles read "start point" and "end point".
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(startPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).title("起点")));
        }
        if (endPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(endPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).title("终点")));
        }
        // Through points get markers only; the line does not pass through them and follows the
        // step points instead.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pathway))));
            }
        }
    }

    /**
     * Takes off the map everything this overlay drew.
     */
    public void removeFromMap() {
        // Both lists are cleared, so a later addToMap starts a fresh set and a repeated
        // removeFromMap does nothing.
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Converts the route service's point type to the map's point type, keeping latitude and
     * longitude unchanged.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
