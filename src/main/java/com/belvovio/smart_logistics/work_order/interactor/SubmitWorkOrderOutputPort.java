package com.belvovio.smart_logistics.work_order.interactor;

public interface SubmitWorkOrderOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
