/*
 * Callbacks for a supplier-user fetch: startRequesting before the call, then succeed with the
 * record or failed.
 */
package com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;

public interface GetSupplierUserOutputPort {

    void startRequesting();

    void succeed(UserInfoDto.ZysSupplierUserVoBean data);

    void failed(String errMsg);

}
