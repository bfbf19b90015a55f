/*
 * Callbacks GetCarDriverUseCase invokes through its response handler: startRequesting first, then
 * succeed or failed for that request.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarDriverDtos;

public interface GetCarDriverOutputPort {

    void startRequesting();

    void succeed(CarDriverDtos data);

    void failed(String errorMessage);

}
