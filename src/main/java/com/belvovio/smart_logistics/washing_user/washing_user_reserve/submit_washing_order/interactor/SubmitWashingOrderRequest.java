/*
 * Input for one order submission, filled by the caller and turned field by field into form values
 * by HttpSubmitWashingOrderGateway.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;

import java.util.List;

public class SubmitWashingOrderRequest {
    /**
     * Each element becomes a group of indexed detail keys; a null or empty list sends no detail
     * keys.
     */
    public List<WashingOrderDetailDto> details;
    public String userId;
    public String userName;
    public String userMobile;
    public int washingRoomId;
    public String washingRoomName;
    public String washingRoomAddress;
    public int washingAmount;
    public int totalAmount;
    /**
     * Both flags default to false, which the gateway sends as "0".
     */
    public boolean receiveEnable = false;
    public boolean deliverEnable = false;
    public long expectedReceiveTime;
    public int receiveAmount;
    public int deliverAmount;
    public String receiveAddress;
    public String deliverAddress;
    public int moduleId;
    public String moduleName;
    public String receiveCustomerMobile;
    public String receiveCustomerName;
    public String deliverCustomerMobile;
    public String deliverCustomerName;
}
