/*
 * Values the gateway sends: the work order id, the star rating and the free text.
 */
package com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor;

public class ServiceAppraiseRequest {
    public String orderId;
    public Integer solveAppraise;
    public String solveAppraiseDesc;
}
