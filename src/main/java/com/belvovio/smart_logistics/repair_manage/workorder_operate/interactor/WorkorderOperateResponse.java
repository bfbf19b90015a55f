/*
 * Result from the gateway; the use case reads success to choose between the succeed and failed
 * callbacks.
 */
package com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor;

public class WorkorderOperateResponse {

    public boolean success;

    public String errorMessage;

}
