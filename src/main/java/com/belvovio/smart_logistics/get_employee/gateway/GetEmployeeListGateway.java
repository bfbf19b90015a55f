/*
 * Fetches the employee list, either for one organization id or without that key, as a
 * GetEmployeeListResponse.
 */
package com.belvovio.smart_logistics.get_employee.gateway;

import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListResponse;

public interface GetEmployeeListGateway {
    GetEmployeeListResponse getEmployee(String organId);
    GetEmployeeListResponse getEmployee();
}
