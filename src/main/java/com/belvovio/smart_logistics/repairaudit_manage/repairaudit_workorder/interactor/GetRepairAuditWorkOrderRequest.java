/*
 * Query filters and paging for one fetch; start defaults to page 1 and limit to 10 rows, and unset
 * strings stay null.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor;

public class GetRepairAuditWorkOrderRequest {

    public String orderId;
    public String repairUserName;
    public String repairUserPhone;
    public String solveUserName;
    public String solveUserPhone;
    public String orderStatus;
    public String statusStr;
    public int start = 1;
    public int limit = 10;
}
