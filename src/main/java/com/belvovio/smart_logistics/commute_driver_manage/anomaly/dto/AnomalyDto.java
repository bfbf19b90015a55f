/*
 * Plain data holder for one anomaly record: what happened and when, whether it caused lateness,
 * the route, schedule and station it belongs to, and the supplier, vehicle and driver involved.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.dto;

public class AnomalyDto {

    /**
     * Every field is a boxed type or String, so any of them can be null when a value is absent.
     */
    public Integer anomalyId;
    public String anomalyImgs;
    public String anomalyContent;
    public String anomalyRemark;
    public Long anomalyTime;
    public Boolean anomalyLate;
    public Integer anomalyLateTime;
    public Boolean anomalyReach;
    public Boolean sendCars;
    public Byte anomalyState;
    public Integer commuteRouteId;
    public String commuteRouteName;
    public Integer commuteDateArrangeId;
    public Integer commuteDateId;
    public Integer commuteStationId;
    public String stationName;
    /**
     * stationMode is a Byte here but an Integer in AddAnomalyRequest.
     */
    public Byte stationMode;
    public Integer dateRecordId;
    public Integer supplierId;//供应商id
    public Integer anomalyCarInfoId;//车辆id
    public String anomalyCarInfoNo;//车牌号
    public Integer anomalyCarDriverId;//驾驶员id
    public String anomalyCarDriverName;//驾驶员姓名
    public String anomalyCarDriverPhone;//驾驶员联系方式
    public String anomalyName;
    public String anomalyCode;
}
