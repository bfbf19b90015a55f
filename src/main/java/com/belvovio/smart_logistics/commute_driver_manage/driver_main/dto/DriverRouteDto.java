/*
 * Holds one driver route as parsed from the route endpoints. The adapter reads its names, time and
 * status, and the gateways add a reversed station list to carCommuteRouteVo after parsing.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CarCommuteDateArrangeResDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CarCommuteRouteDto;

import java.util.List;

public class DriverRouteDto {
    public String commuteRouteName;

    public Long commuteDate;

    /**
     * @see com.belvovio.smart_logistics.commute_driver_manage.driver_main.type.DriverLineStatusEnum
     */
    public Integer commuteStatus;

    public Integer commuteRouteId;

    public Integer commuteDateId;

    /**
     * A value of 1 makes the adapter show the forward stationList, and any other value shows
     * returnStationList.
     */
    public Integer dateMode;

    /**
     * Timestamp that the adapter formats with TimeUtil.stampToDateTimeNoSec as the departure time.
     */
    public Long departDate;

    public Integer carInfoId;

    public Integer carDriverId;

    public Integer signUpNum;

    public Integer upNum;

    public CarCommuteRouteDto carCommuteRouteVo;

    public List<CarCommuteDateArrangeResDto> arrangeResList;

    public List<Long> commuteDateList;

    public List<Integer> timeList;

    public List<String> siteList;

    public Integer commuteTime;

    public Long checkDate;

    public Integer useCarNum;

    public Integer price;

    public Integer seatNumber;

    public Integer supplierId;

    public Boolean scheduleEnable;

    public String stationName;
}
