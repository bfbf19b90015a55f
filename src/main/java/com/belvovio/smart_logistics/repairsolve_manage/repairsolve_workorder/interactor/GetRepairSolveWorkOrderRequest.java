/*
 * Holds the query parameters for one page of work orders; start is the page number counting from
 * 1, and limit is the page size, defaulting to page 1 of 10 items.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor;

public class GetRepairSolveWorkOrderRequest {
	public String orderId;
	public String statusStr;
	public String orderStatus;
	public String repairUserPhone;
	public String repairUserName;
	public String solveUserName;
	public String solveUserPhone;

	public int start = 1;
	public int limit = 10;

}
