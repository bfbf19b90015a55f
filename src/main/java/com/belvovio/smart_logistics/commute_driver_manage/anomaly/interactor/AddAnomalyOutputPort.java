/*
 * Receives the start, success and failure-with-message stages of adding an anomaly.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

public interface AddAnomalyOutputPort {
public void startRequesting();
public void succeed();
public void failed(String message);
}
