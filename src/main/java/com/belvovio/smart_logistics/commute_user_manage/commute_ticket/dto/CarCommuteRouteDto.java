/*
 * Plain data holder for a shuttle route, embedded in CommuteTicketDto as hqCarCommuteRouteVo.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;

import java.util.List;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto
 * Description： 班车线路对象
 */
public class CarCommuteRouteDto {
    public Integer commuteRouteId;
    public Integer dispatchMinutes;
    public Integer supplierId;
    public String commuteRouteName;
    public String stationName;
    public String goTime;
    public String returnTime;
    public boolean autoDispatch;//是否开启派车
    public Integer expiredMinutes;//何时过期
    public boolean peopleVehicle;//是否开启人车互锁
    public boolean checkMode;//是否开启考勤
    public boolean orderMode;//独立订座模式
    public String remark;
    public List<StationDto> stationList; //站点集合 ---班车班次
    /**
     * HttpGetCommuteTicketGateway overwrites this list after each fetch with reversed copies of
     * stationList renumbered from 1, so any value the server sent here is lost.
     */
    public List<StationDto> returnStationList; //回程站点集合
}
