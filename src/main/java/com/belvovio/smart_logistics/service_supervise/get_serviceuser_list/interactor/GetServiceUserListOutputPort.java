/*
 * Callbacks reporting that the service-user list request began, returned its user beans, or failed
 * with a message.
 */
package com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;

import java.util.List;

public interface GetServiceUserListOutputPort {
    void startRequesting();
    void succeed(List<UserInfoDto.ZysSupplierUserVoBean> data);
    void failed(String err);
}
