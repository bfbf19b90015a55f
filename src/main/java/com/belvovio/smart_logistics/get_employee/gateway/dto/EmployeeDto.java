/*
 * Holds one parsed employee record; toString returns only userName.
 */
package com.belvovio.smart_logistics.get_employee.gateway.dto;

public class EmployeeDto {

    public String userId;
    public String userCode;
    public String userName;
    public String mobile;

    @Override
    public String toString() {
        return userName;
    }
}
