/*
 * Declares the source of the base company list, which can be fetched either with no parameters or
 * with a filter flag.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyResponse;

public interface GetBaseCompanyGateway {

    GetBaseCompanyResponse getBaseCompanyList();

    GetBaseCompanyResponse getBaseCompanyList(boolean filter);
}
