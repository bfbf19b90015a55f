/*
 * Mutable query for the operator order list; the HTTP gateway turns each field into a form
 * parameter. Zero or empty values for the optional fields mean the filter is omitted.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor;

public class GetOperatorOrderListRequest {
    public int type;
    /**
     * Sent as is unless the caller overrides it; start defaults to 1 and limit to 10.
     */
    public int start = 1;
    public int limit = 10;
    public boolean onlyReceive;
    public boolean onlyDeliver;
    public int availableTime;
    public long startTime;
    public long endTime;
    public int washingRoomId;

    public String userCode;
    public String userName;
    public String userMobile;
    public long expectedTime;
}
