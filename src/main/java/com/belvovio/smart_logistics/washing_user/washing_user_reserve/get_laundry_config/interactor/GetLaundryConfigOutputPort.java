/*
 * Callbacks that GetLaundryConfigUseCase posts to its UI executor: startRequesting first, then
 * succeed with the parsed config or failed with a message.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto.LaundryConfigDto;

public interface GetLaundryConfigOutputPort {
    void startRequesting();

    void succeed(LaundryConfigDto laundryConfigDto);

    void failed(String errorMsg);
}
