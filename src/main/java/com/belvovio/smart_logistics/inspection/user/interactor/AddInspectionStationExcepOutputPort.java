/*
 * Receives the start, a failure message and success of adding a station exception.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public interface AddInspectionStationExcepOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed();
}
