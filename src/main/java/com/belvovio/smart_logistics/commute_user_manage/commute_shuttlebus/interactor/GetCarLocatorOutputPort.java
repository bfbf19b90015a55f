/*
 * Callbacks the car locator use case posts: the start of a request, the returned locator list on
 * success, or an error message.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CarLocatorDto;

import java.util.List;

public interface GetCarLocatorOutputPort {

    void startRequesting();

    void succeed(List<CarLocatorDto> data);

    void failed(String errorMessage);
}
