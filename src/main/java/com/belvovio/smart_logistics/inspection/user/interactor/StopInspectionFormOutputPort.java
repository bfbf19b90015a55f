/*
 * Receives the start, a failure message, or success of stopping a form.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public interface StopInspectionFormOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}
