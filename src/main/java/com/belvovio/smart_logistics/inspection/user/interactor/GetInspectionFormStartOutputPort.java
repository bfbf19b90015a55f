/*
 * Receives the start, a failure message, or the started form's id.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public interface GetInspectionFormStartOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(long formId);
}
