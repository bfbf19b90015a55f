/*
 * Callbacks for station bind and unbind; succeed gets 1 after binding and 2 after unbinding.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

public interface DealInspectionStationBindOutputPort {

    void startBindRequesting();

    void startUnbindRequesting();

    void failed(String errorMessage);

    void succeed(int type);
}
