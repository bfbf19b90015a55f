/*
 * Abstraction the submit-result use case calls, taking a record id and three option strings and
 * returning the outcome.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.interactor.SubmitCheckResultResponse;

public interface SubmitCheckResultGateway {
    SubmitCheckResultResponse submit(String recordId,String autoTransIn,String autoAlter,String autoClean);
}
