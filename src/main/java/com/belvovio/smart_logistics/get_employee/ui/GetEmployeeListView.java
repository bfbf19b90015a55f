/*
 * Screen-side callbacks for the employee request, called by GetEmployeeListPresenter on whichever
 * thread the use case's response executor uses: showLoading first, then hideLoading followed by
 * the list or the error.
 */
package com.belvovio.smart_logistics.get_employee.ui;

import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;

import java.util.List;

public interface GetEmployeeListView {

    /**
     * 开始联网，显示加载动画
     *
     * @param message
     */
    void showLoading(String message);
    /**
     * 请求失败，显示错误
     *
     * @param errorMessage
     */
    void showErrorMessage(String errorMessage);
    /**
     * 请求成功，显示员工信息
     *
     * @param infoExtList
     */
    void getEmployeeListSucceed(List<EmployeeDto> infoExtList);
    /**
     * 联网结束，关闭加载动画
     */
    void hideLoading();
}
