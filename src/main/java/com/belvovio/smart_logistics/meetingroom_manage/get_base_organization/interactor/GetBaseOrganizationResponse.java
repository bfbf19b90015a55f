/*
 * Holds a result passed from gateway to use case: the success flag, the organization list when
 * successful, and otherwise the error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;

import java.util.List;

public class GetBaseOrganizationResponse {

    public boolean success;

    public List<BaseOrganizationDto> data;

    public String errorMessage;
}
