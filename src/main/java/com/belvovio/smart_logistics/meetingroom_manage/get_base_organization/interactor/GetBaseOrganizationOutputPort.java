/*
 * Defines the callbacks the organization use case drives: startRequesting when a fetch begins,
 * then succeed with the list or failed with a message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;

import java.util.List;

public interface GetBaseOrganizationOutputPort {

    void startRequesting();

    void succeed(List<BaseOrganizationDto> data);

    void failed(String message);
}
