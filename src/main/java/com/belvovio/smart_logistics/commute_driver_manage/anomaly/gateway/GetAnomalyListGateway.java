/*
 * Abstraction for fetching the anomalies recorded for a route, schedule and station;
 * GetAnomalyListUseCase calls it on its task executor.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.GetAnomalyListRequest;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.GetAnomalyListResponse;

public interface GetAnomalyListGateway {
    GetAnomalyListResponse getAnomalyList(GetAnomalyListRequest request);
}
