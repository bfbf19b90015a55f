package com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.entity;

/**
 * Plain data holder for one timeline row; the flow adapter treats an empty washChangeTime as no
 * change.
 */
public class UserOrderFlowEntity {
    public String orderStatus; //订单状态
    public boolean isSend; //是否送衣,true送衣，false取衣
    public boolean isReceive; //是否收衣,true上门，false自送
    public String payAccount; //付款账号
    public String createOrderTime; //创建订单时间
    public String payTime; //支付时间
    public String receiveTime; //收衣时间
    public String sendTime; //取衣时间
    public String washFinishTime; //预计清洗完毕时间
    public String orderFinishTime; //取消或完成时间
    public String refundReason; //取消原因
    public String washChangeTime; //变更清洗完毕时间
}
