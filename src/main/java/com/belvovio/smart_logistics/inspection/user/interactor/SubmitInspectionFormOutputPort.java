/*
 * Receives the start, a failure message, or success of submitting a form.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public interface SubmitInspectionFormOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}
