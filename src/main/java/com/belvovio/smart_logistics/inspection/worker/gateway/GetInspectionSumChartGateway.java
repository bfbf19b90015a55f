package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumChartResponse;

/**
 * 巡检数据统计图接口
 */
public interface GetInspectionSumChartGateway {

    /**
     * 获取巡检数据统计图
     */
    GetInspectionSumChartResponse getInspectionSumChart(int analysisType);

}
