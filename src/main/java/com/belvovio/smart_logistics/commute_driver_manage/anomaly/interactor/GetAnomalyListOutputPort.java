/*
 * Receives the start, the fetched list or a failure message of an anomaly query; the list may be
 * null.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.dto.AnomalyDtos;

public interface GetAnomalyListOutputPort {
    public void startRequesting();
    public void succeed(AnomalyDtos data);
    public void failed(String message);
}
