package com.belvovio.smart_logistics.work_order.interactor;

/**
 * Zero or empty filter fields are left out of the query.
 */
public class GetWorkOrderListRequest {
    public int funcType;
    public String errorName;// 异常名称
    public int errorStatus;//状态(0:全部)
    public long startTime;//开始时间
    public long endTime;//结束时间

    public int start=1;//当前页
    public int limit=10;//每页记录数
}
