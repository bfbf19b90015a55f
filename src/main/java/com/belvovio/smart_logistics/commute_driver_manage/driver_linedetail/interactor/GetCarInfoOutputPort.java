/*
 * Callbacks GetCarInfoUseCase invokes through its response handler: startRequesting first, then
 * succeed or failed for that request.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarInfoDtos;

public interface GetCarInfoOutputPort {

    void startRequesting();

    void succeed(CarInfoDtos data);

    void failed(String errorMessage);

}
