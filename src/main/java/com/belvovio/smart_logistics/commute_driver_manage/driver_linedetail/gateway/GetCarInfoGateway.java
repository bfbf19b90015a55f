/*
 * Boundary through which the car-list use case fetches a page of cars as a response carrying
 * success, message and data.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarInfoRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarInfoResponse;

public interface GetCarInfoGateway {

    GetCarInfoResponse getCarInfoList(GetCarInfoRequest request);

}
