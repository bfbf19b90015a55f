/*
 * Receives the start, a failure message, or success of the save.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public interface SaveInspectionDestinOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}
