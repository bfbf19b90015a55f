package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumResponse;

/**
 * 巡检数据统计接口
 */
public interface GetInspectionSumGateway {

    /**
     * 获取巡检数据统计
     * @param userId 用户id
     * @param start 开始时间
     * @param end 结束时间
     */
    GetInspectionSumResponse getInspectionSum(String userId, long start, long end);

}
