/*
 * Contract for stock-check writes: saveResult submits check results for a record, and
 * createSurplus submits a new asset's details for a record. Both return a SaveCheckResultResponse
 * that carries a success flag and, on failure, an error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.CreateSurplusRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultResponse;

public interface SaveCheckResultGateway {

    SaveCheckResultResponse saveResult(SaveCheckResultRequest request);

    SaveCheckResultResponse createSurplus(CreateSurplusRequest request);
}
