/*
 * One progress entry of a washing order, carried in the progresses list of WashingOrderMainDto.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto;

public class OrderProgressDto {
    public String progressId;
    public String orderId;
    public long finishTime; //完成时间
    public int supplierId;
    public String description; //描述
}
