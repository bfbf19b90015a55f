/*
 * Result of a supplier-user call: a success flag, plus data on success or errorMessage otherwise.
 */
package com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;

public class GetSupplierUserResponse {

    public UserInfoDto.ZysSupplierUserVoBean data;
    public boolean success;
    public String errorMessage;

}
