/*
 * Receives the submission lifecycle: startRequesting, then succeed or failed.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

public interface RepairWorkorderAddOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
