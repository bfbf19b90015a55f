/*
 * Defines the callbacks the company use case drives: startRequesting when a fetch begins, then
 * succeed with the list or failed with a message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;

import java.util.List;

public interface GetBaseCompanyOutputPort {

    void startRequesting();

    void succeed(List<BaseCompanyDto> dtos);

    void failed(String message);
}
