package com.belvovio.cardadapter.dto;

//订单流转数据
public class OrderFlowDto {
    public Integer orderFlowId;  //流转ID
    public String orderFlowTitle;//流转标题
    public String orderFlowRecord;//流转记录
    public String orderId;   //订单号
    public String flowUserId;  //流转人ID
    public String flowUserName;//流转人姓名
    public Long updateTime;  //更新时间
    public Integer updateUserId;  //更新用户id
    public String updateUserName; //更新用户名
    /**
     * These codes agree with the RepairWorkOrderStatusEnum indexes. The field is boxed, so it may
     * be null.
     */
    public Integer orderStatus;       //订单状态(1-待审核, 2-未通过, 3-待分配, 4-待接单, 5-待维修, 6-待确定, 7-已维修, 8-已撤销, 9-未完成, 10-已完成)
    public Integer orderFlowType;     //流转进度类别
}
