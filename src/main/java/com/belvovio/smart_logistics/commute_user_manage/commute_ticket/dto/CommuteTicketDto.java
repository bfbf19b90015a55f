/*
 * Plain data holder for one ticket row in a fetched list, with no behaviour of its own. It bundles
 * flat ticket, passenger, car and station fields with the nested route and schedule objects.
 * HttpGetCommuteTicketGateway reads hqCarCommuteRouteVo from each entry to build that route's
 * return station list.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto
 */
public class CommuteTicketDto {
    public Long intoDate; //进入站点时间
    public Long endCheckDate;
    public Integer orgId; //组织机构id
    public String orgName; //组织机构名字
    public Integer classId;  //班级id
    public String className; // 班级名字
    public Integer supplierId;
    public String userId;
    public Integer commuteDateId; //班次id
    public String carCommuteNum;
    public Integer sex;
    public String userName;
    public String userNumber; // 家长手机
    public Long commuteDateStart;  //搭乘日期开始
    public Long commuteDateEnd;  //搭乘日期结束
    public String commuteRouteIds;
    /**
     * CommuteTicketStatusGateway takes the enrolment id and status as primitive ints, so a null
     * here must be checked before it is passed, or unboxing throws.
     */
    public Integer commuteEnrollId;
    public Integer commuteEnrollStatus;
    public String commuteRouteName;
    public Integer commuteTime;
    public Integer enrollPrice;
    public Integer noNum;
    public Integer yesNum;
    public Integer dateArrangeId;
    public String carNo;
    public String driverId;
    public String driverName;
    public String mobile;
    public String stationName;
    public Integer seatNumber; //座位号
    public String selectSearch;

    public String intoStationName;
    public Integer intoStationId;
    public Integer commuteStationId; //乘车站点id
    public Integer carInfoId; //车辆id
    public Long commuteDate;
    public Integer commuteRouteId; // 班车线路id
    public Long leaveDate; //离开时间
    public Integer dateMode; //是否是单独升班   班车升班（判断）   1是 		0否
    /**
     * Null when the server omits the route; the gateway skips building the return list in that
     * case.
     */
    public CarCommuteRouteDto hqCarCommuteRouteVo;
    public CarCommuteDateDto hqCarCommuteDateVo;
}
