/*
 * Boundary through which the driver-list use case fetches a page of drivers as a response carrying
 * success, message and data.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarDriverRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarDriverResponse;

public interface GetCarDriverGateway {

    GetCarDriverResponse getCarDriverList(GetCarDriverRequest request);

}
