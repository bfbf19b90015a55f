/*
 * Maps employee-request events onto the GetEmployeeListView. Start shows a fixed loading message,
 * and on either outcome hideLoading is called before the list or error is delivered, so the
 * loading indicator is gone before results appear.
 */
package com.belvovio.smart_logistics.get_employee.ui;

import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListOutputPort;

import java.util.List;

public class GetEmployeeListPresenter implements GetEmployeeListOutputPort {

    private GetEmployeeListView view;

    public GetEmployeeListPresenter(GetEmployeeListView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在获取员工信息");
    }

    @Override
    public void succeed(List<EmployeeDto> employeeDtoList) {
        view.hideLoading();
        view.getEmployeeListSucceed(employeeDtoList);
    }

    @Override
    public void failed(String errorMessage) {
        view.hideLoading();
        view.showErrorMessage(errorMessage);
    }
}
