/*
 * Looks up a company by its number; HttpSearchCompanyGateway returns null on failure.
 */
package com.belvovio.smart_logistics.login.search_company.gateway;

import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;

public interface SearchCompanyGateway {
    CompanyVoDto toSearchCompany(String companyNum);
}
