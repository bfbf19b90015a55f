/*
 * Result of a car fetch: data is set only when success is true and data is non-null; otherwise
 * errorMessage is copied.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarInfoDtos;

public class GetCarInfoResponse {

    public boolean success;
    public String errorMessage;
    public CarInfoDtos data;

}
