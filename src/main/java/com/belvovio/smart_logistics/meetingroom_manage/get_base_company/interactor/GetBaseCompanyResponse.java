/*
 * Holds a result passed from gateway to use case: the success flag, the company list when
 * successful, and otherwise the error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;

import java.util.List;

public class GetBaseCompanyResponse {

    public boolean success;

    public List<BaseCompanyDto> data;

    public String errorMessage;
}
