/*
 * Input for adding an anomaly, read field by field by HttpAddAnomolyGateway into POST parameters.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

public class AddAnomalyRequest {
    public String anomalyContent;
    public String anomalyImgs;
    /**
     * anomalyLate, anomalyReach and sendCars must be set before sending, since the gateway unboxes
     * them.
     */
    public Boolean anomalyLate;
    public Integer anomalyLateTime;
    public Boolean anomalyReach;
    public Boolean sendCars;
    public Integer commuteRouteId;
    public String commuteRouteName;
    public Integer commuteDateArrangeId;
    public Integer commuteDateId;
    public Integer commuteStationId;
    public String stationName;
    public Integer stationMode;
    public String anomalyRemark;
    public String anomalyName;
    public String anomalyCode;
}
