/*
 * Plain data holder for one shuttle schedule entry, with no behaviour of its own; CommuteTicketDto
 * carries one in hqCarCommuteDateVo. Nothing here initialises the list fields, so they may be null
 * and readers must check them before iterating.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto;

import java.util.List;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto
 * Description： CarCommuteDateDto
 */
public class CarCommuteDateDto {
    public Integer commuteDateId;
    public Integer supplierId;
    public Integer commuteRouteId;
    public String commuteRouteName;
    public Integer carInfoId;
    public Integer carDriverId;
    public Integer price;
    public Integer commuteTime;
    public Long commuteDate;
    public Integer signUpNuml;
    public Integer seatNumber;
    public String stationName;
    public Integer useCarNum; //用车数量
    public Integer upNum; //上车人数
    public List<String> siteList; //班车班次 ---- 站点集合
    public List<Integer> timeList; //班车班次 ---- 发车与回程时间集合
    public List<CarCommuteDateArrangeResDto> arrangeResList; //班车班次 ---- 车辆信息集合
    public Boolean scheduleEnable;
    public Long checkDate;
    public Integer commuteStatus;
    public Boolean dateMode;

    /**
     * commuteDate holds a single date while this list holds several; nothing in this class keeps
     * the two consistent.
     */
    public List<Long> commuteDateList; //班车班次 单独处理时需要的多条日期
}
