/*
 * Starts a company lookup by code, optionally carrying a token along.
 */
package com.belvovio.smart_logistics.login.search_company.interactor;

public interface SearchCompanyInputPort {

    void toSearchCompany(String companyNum);

    void toSearchCompany (String companyNum , String tokenStr);
}
