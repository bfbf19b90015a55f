/*
 * Query result; data may be null even when success is true.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.dto.AnomalyDtos;

public class GetAnomalyListResponse {

    public boolean success;
    public String errorMessage;
    public AnomalyDtos data;
}
