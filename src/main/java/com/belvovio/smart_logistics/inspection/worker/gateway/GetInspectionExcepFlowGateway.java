package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFlowResponse;

/**
 * 异常工单流程接口
 */
public interface GetInspectionExcepFlowGateway {

    /**
     * 获取异常工单的流程信息
     */
    GetInspectionExcepFlowResponse getInspectionExcepFlowList(int errorRecordId);

}
