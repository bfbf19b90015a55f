/*
 * Declares the source of organizations: one fetch takes a filter flag and an optional company id,
 * and one takes no parameters.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationResponse;

public interface GetBaseOrganizationGateway {

    GetBaseOrganizationResponse getBaseOrganizationList(boolean filter, Integer companyId);

    GetBaseOrganizationResponse getBaseOrganizationAllList();
}
