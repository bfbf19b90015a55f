/*
 * Query parameters for one work-order list request; start is a 1-based page number and limit the
 * page size.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor;

public class GetRepairWorkOrderRequest {
    public String statusStr;
    public String repairUserPhone;
    public String repairUserName;
    public String solveUserPhone;
    public String solveUserName;
    public String orderId;
    public String orderStatus;
    public int start = 1;
    public int limit = 10;
}
