/*
 * Callbacks the add use case reports through: start, then success or failure.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

public interface AddInsureRecordOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
