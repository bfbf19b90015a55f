package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationDetailResponse;

/**
 * 巡检点详情接口
 */
public interface GetInspectionStationDetailGateway {

    /**
     * 获取巡检点详情
     * @param destinId 巡检点id
     */
    GetInspectionStationDetailResponse getInspectionStationDetail(int destinId);

}
