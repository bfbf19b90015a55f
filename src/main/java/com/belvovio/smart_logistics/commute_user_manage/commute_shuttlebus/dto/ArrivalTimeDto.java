/*
 * Public-field data holder for one station stop of a shuttle run: the station, its order on the
 * route, and its arrival time.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto;

/**
 * 班车描述
 */
public class ArrivalTimeDto {

    public Integer arrivaltimeId;

    public Integer commuteStationId;

    public String stationName;

    public Integer arrivalTime;

    public Integer stationSeq;

    public Integer commuteRouteId;

    public Integer dateConfigId;
}
