/*
 * Callbacks that the use case posts through its response executor: startRequesting first, then
 * failed or succeed for the request.
 */
package com.belvovio.smart_logistics.get_employee.interactor;

import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;

import java.util.List;

public interface GetEmployeeListOutputPort {
    void startRequesting();

    /**
     * 请求失败
     * 请求失败，没有网络或服务器错误
     */
    void failed(String message);

    /**
     * 请求成功
     * 没有网络或服务器错误
     */
    void succeed(List<EmployeeDto> employeeDtoList);
}
