package com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor;

/**
 * @Description : 获取行程列表请求
 */
public class GetDriverRouteRequest {
    //行程状态 0未开售;1开售中;2已发车;3已结束 多个 逗号分隔
    public String statusStr = "";

    //通勤时间
    public String commuteDate = "";

    //当前页，默认1
    public int start = 1;

    //每页数量，默认10
    public int limit = 10;
    
}
