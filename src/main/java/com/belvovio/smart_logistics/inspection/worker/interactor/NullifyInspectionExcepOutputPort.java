/*
 * Callbacks for nullifying an inspection exception: start, failure text, success.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

public interface NullifyInspectionExcepOutputPort {
void startRequesting();
void failed(String msg);
void succeed();
}
