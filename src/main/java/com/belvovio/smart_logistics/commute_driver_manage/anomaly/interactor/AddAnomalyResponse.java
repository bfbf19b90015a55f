/*
 * Outcome of adding an anomaly; errorMessage is set only when success is false.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

public class AddAnomalyResponse {
    public boolean success;
    public String errorMessage;
}
