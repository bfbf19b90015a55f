/*
 * Callbacks a company lookup reports to: once when the request starts, then either success with
 * the found company or failure, each with a token-carrying overload.
 */
package com.belvovio.smart_logistics.login.search_company.interactor;

import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;

public interface SearchCompanyOutputPort {

    void startRequestSearchCompany();

    void searchCompanySuccess(CompanyVoDto companyVoDto);

    void searchCompanySuccess(CompanyVoDto companyVoDto , String tokenStr);

    void searchCompanyFailed();

    void searchCompanyFailed (String tokenStr);
}
