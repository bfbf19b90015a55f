/*
 * Input for the next-station post; station ids equal to -1 are omitted, and other values,
 * including the default 0, are sent.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

public class NextDriverRouteRecordRequest {
    /**
     * 通勤日期安排Id
     */
    public int commuteDateArrangeId;

    /**
     * 通勤日期Id
     */
    public int commuteDateId;

    /**
     * 当前站点
     */
    public int currentStationId;

    /**
     * 下一站点
     */
    public int nextStationId;
}
