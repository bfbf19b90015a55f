/*
 * Holds one laundry order as plain public fields: company and organization, the customer and the
 * washing staff, payment, washing and refund states as strings, amounts as ints and times as long
 * values. Readers take the fields directly.
 */
package com.belvovio.cardadapter.dto;

public class CardLaundryOrderDto {
    public String companyName;
    public String orgName;
    public int companyId;
    public int orgId;
    public String orderId;
    public String userId;
    public String userName;
    public int supplierId;
    public String moduleName;
    /**
     * Status and type fields are plain strings, so nothing in this class limits which values they
     * take.
     */
    public String payStatus;
    public String washingStatus;
    public int totalAmount;
    /**
     * Times are raw long values with no conversion here; an unset time or amount reads 0.
     */
    public long receiveTime;
    public int receiveAmount;
    public boolean receiveEnable;
    public int deliverAmount;
    public boolean deliverEnable;
    public long expectedReceiveTime;
    public long expectedDeliverTime;
    public String receiveAddress;
    public String deliverAddress;
    public int moduleId;
    public long orderCreateTime;
    public long payTime;
    public String refundStatus;
    public long refundTime;
    public String refundType;
    public long notifyTime;
    public long finishTime;
    public String refundReason;
    public long changeExpectedNotifyTime;
    public int washingRoomId;
    public String washingRoomAddress;
    public String washingRoomName;
    public String washingUserMobile;
    public String washingUserName;
    public String washingUserId;
    public String userMobile;
    public int washingAmount;
    public long availableTime;
    public String description;
    public long expectedTime;
    public String orgFullCode;
}
