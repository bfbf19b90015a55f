/*
 * Filters for an anomaly query, each sent as one POST parameter by HttpGetAnomolyListGateway.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

public class GetAnomalyListRequest {
    public Integer commuteRouteId;
    public Integer commuteDateId;
    public Integer commuteDateArrangeId;
    public Integer commuteStationId;
    public String stationName;
}
