/*
 * Backend operations on check results under one record: change their check status or delete them.
 * Both return a success flag plus an error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.interactor.ChangeCheckStatusResponse;

public interface ChangeCheckStatusGateway {
    ChangeCheckStatusResponse changeStatus(String recordId, String resultIds, String checkStatus);
    ChangeCheckStatusResponse delete(String recordId, String resultIds);
}
