/*
 * Callbacks the config use case invokes on the UI executor: start, success, failure.
 */
package com.belvovio.smart_logistics.inspection.base.interactor;

/**
 * 描述: 用例GetInspectionConfigUseCase的输出接口
 */
public interface GetInspectionConfigOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}
