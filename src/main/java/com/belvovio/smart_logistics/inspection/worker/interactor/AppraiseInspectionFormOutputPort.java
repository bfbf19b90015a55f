/*
 * Receives start, failure and success notices for a form appraisal.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

public interface AppraiseInspectionFormOutputPort {
    void startRequesting();

    void failed(String errorMessage);

    void succeed();
}
