/*
 * Gateway result for the car locator query; the use case passes on data only when success is true,
 * and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CarLocatorDto;

import java.util.List;

public class GetCarLocatorResponse {

    public boolean success;
    public String errorMessage;
    public List<CarLocatorDto> data;
}
