/*
 * Abstraction for submitting a new anomaly record and reporting whether the server accepted it;
 * AddAnomalyUseCase calls it on its task executor.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.AddAnomalyRequest;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.AddAnomalyResponse;

public interface AddAnomalyGateway {
    AddAnomalyResponse addAnomaly(AddAnomalyRequest request);
}
