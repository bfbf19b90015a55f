/*
 * Whole washing order as the submit endpoint returns it. HttpSubmitWashingOrderGateway parses it
 * from the reply and SubmitWashingOrderUseCase hands it to the output port's succeed. It nests the
 * order's progress entries and detail lines as two lists.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto;

import java.util.List;

public class WashingOrderMainDto {
    public String orderId;
    public int companyId;
    public int orgId;
    public String userId;
    public int supplierId;
    public String washingUserId;
    public int moduleId;
    public String moduleName;
    /**
     * Times are held as long values and amounts as int, the same types the submit request uses
     * before the gateway turns them into decimal text.
     */
    public long orderCreateTime;
    public long expectedTime;
    public long notifyTime;
    public long expectedReceiveTime; //期望上门取衣时间
    public long expectedDeliverTime; //期望上门送衣时间
    public long changeExpectedNotifyTime;
    public String userCode;
    public long finishTime; //完成时间
    public long receiveTime;
    public long payTime;
    public int availableTime;
    public String orgName;
    public String orgFullCode; //区域长编码
    public String companyName;
    public String userMobile;
    public String userName;

    public int refundStatus; //退款状态
    public String refundReason;
    public int refundType; //退款类型
    public long refundTime;

    public String washingRoomId;
    public String washingRoomName;
    public String deliverCustomerMobile;
    public String deliverCustomerName;
    public String receiveCustomerMobile;
    public String receiveCustomerName;
    public String description;
    public int washingStatus; //洗衣状态
    public String washingRoomAddress; // 洗衣房地址
    public String receiveAddress;
    public String deliverAddress;
    public int payStatus; //支付状态
    /**
     * deliverEnable and receiveEnable correspond to the request flags of the same names, which the
     * gateway sends as "1" or "0".
     */
    public boolean deliverEnable; //上门送洗
    public int deliverAmount; //上门送洗金额
    public boolean receiveEnable; //上门取洗
    public int receiveAmount; //上门取洗金额
    public int washingAmount; //洗衣单价
    public int totalAmount; //总金额
    public List<OrderProgressDto> progresses;
    public List<WashingOrderDetailDto> details;
    public String washingUserMobile;
    public String washingUserName;

    public boolean isSelected = false;
}
