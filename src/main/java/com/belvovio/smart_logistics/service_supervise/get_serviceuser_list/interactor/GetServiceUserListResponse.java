/*
 * Gateway result; the use case reads data only when success is true, and errorMessage only when it
 * is false.
 */
package com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;

import java.util.List;

public class GetServiceUserListResponse {
    public boolean success;
    public List<UserInfoDto.ZysSupplierUserVoBean> data;
    public String errorMessage;
}
