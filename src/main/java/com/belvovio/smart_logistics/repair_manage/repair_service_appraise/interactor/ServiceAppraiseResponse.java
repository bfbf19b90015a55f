/*
 * Outcome of one submission; the HTTP gateway fills errorMessage only when success is false.
 */
package com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor;

public class ServiceAppraiseResponse {
    public boolean success;
    public String errorMessage;
}
