/*
 * Holds one station record of a commute run as parsed from the record-list reply: the station's
 * identity, position, order, times, pass state and rider counts.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.dto;

import java.math.BigDecimal;

/**
 * Every field is public and most are nullable wrappers; only curretnStation is a primitive
 * defaulting to false. The adapter reads curretnStation, stationName and intoNum to draw each row.
 */
public class DriverRouteRecordDto {
    /**
     * 通勤线路区间
     */
    public Integer commuteRouteId;

    /**
     * 路由区站点
     */
    public Integer commuteStationId;

    /**
     * 站点模式
     */
    public Integer stationMode;

    /**
     * 站点名称
     */
    public String stationName;

    /**
     * 站点地址
     */
    public String stationAddress;

    /**
     * 站点纬度
     */
    public BigDecimal stationLatitude;

    /**
     * 站点经度
     */
    public BigDecimal stationLongitude;

    /**
     * 站点在区间内的序号
     */
    public Integer stationSeq;

    /**
     * 通勤日期Id
     */
    public Integer commuteDateId;

    /**
     * 通勤日期安排Id
     */
    public Integer commuteDateArrangeId;

    /**
     * 日期记录ID，对应上车记录或者下车记录
     */
    public Integer dateRecordId;

    /**
     * 到站的车辆
     */
    public Integer supplierId;

    /**
     * 计划到达时间
     */
    public Long inDateTime;

    /**
     * 实际到达时间
     */
    public Long outDateTime;

    /**
     * 是否执行过站
     */
    public Boolean passFlag;

    /**
     * 期望上车人数
     */
    public Integer enrollNum;

    /**
     * 实际上车人数
     */
    public Integer intoNum;

    /**
     * 是否是当前站点，前端自己进行计算显示不同样式
     */
    public boolean curretnStation = false;

}
