package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationListRequest;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationListResponse;

/**
 * 巡检点列表接口
 */
public interface GetInspectionStationListGateway {

    /**
     * 获取巡检点信息列表
     * @param request 参数
     */
    GetInspectionStationListResponse getInspectionStationList(GetInspectionStationListRequest request);

}
