/*
 * Public-field description of one shuttle route: its name, go and return times, mode flags,
 * dispatch and expiry minutes, and two station lists.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto;

import java.util.List;

/**
 * 线路描述
 */
public class CommuteRouteDto {

    public Integer commuteRouteId;

    public String commuteRouteName;

    public String stationName;

    public String goTime;
    public String returnTime;
    /**
     * The flags are primitive booleans, so an unset flag reads as false, while an unset Integer
     * field reads as null.
     */
    public boolean peopleVehicle;
    public boolean checkMode;
    public boolean orderMode;
    public Integer dispatchMinutes;
    public Integer expiredMinutes;
    public boolean autoDispatch;

    public String remark;
    public List<StationDto> stationList;
    public List<StationDto> returnStationList;
    public Integer supplierId;
}
