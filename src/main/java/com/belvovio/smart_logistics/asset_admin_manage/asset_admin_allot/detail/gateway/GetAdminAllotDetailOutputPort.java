/*
 * Callbacks the detail use case posts through its response executor: start first, then success
 * with the whole response or failure with a message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway;

public interface GetAdminAllotDetailOutputPort {
    void startGetAllotDetailRequesting();
    void getAllotDetailSucceed(GetAllotDetailResponse response);
    void getAllotDetailFailed(String message);
}
