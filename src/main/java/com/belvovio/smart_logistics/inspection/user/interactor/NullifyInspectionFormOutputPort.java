/*
 * Receives the start, a failure message, or success of nullifying a form.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public interface NullifyInspectionFormOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}
