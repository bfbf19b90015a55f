/*
 * Public-field description of one route station: its position, sequence, arrival time, address,
 * and a selection flag.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto;

/**
 * 站点描述
 */
public class StationDto {

    public Integer commuteRouteId;

    public Integer stationMode;

    public Integer commuteStationId;

    public String stationName;

    public Integer stationSeq;
    public Double stationLatitude;
    public Double stationLongitude;
    public Integer arrivalTime;
    public Integer supplierId;
    public String stationAddress;


    /**
     * Each new instance starts unselected, and nothing in this class sets the flag, so callers
     * must mark the chosen station.
     */
    public boolean isSelected = false;
}
