/*
 * Result passed from the gateway to the use case: when success is true employeeList is set,
 * otherwise errorMessage is.
 */
package com.belvovio.smart_logistics.get_employee.interactor;

import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;

import java.util.List;

public class GetEmployeeListResponse {
    public boolean success;
    public List<EmployeeDto> employeeList;
    public String errorMessage;
}
