/*
 * Callbacks that the workorder use case posts to its response executor to report the progress and
 * outcome of one operation.
 */
package com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor;

public interface WorkorderOperateOutputPort {

    void startRequesting();

    void succeed(int operateType);

    void failed(String errorMessage);

}
