/*
 * Callbacks for rechecking an inspection form: start, failure text, success.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

public interface RecheckInspectionFormOutputPort {
    void startRequesting();
    void failed(String msg);
    void succeed();
}
