package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFormDetailResponse;

/**
 * 异常工单详情接口
 */
public interface GetInspectionExcepFormDetailGateway {

    /**
     * 获取异常工单详情
     * @param formDestinId 巡检单对应巡检点id
     */
    GetInspectionExcepFormDetailResponse getInspectionExcepFormDetail(String formDestinId);

}
