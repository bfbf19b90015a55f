/*
 * Callbacks that GetLaundryListUseCase posts to its UI executor: startRequesting first, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDtos;

public interface GetLaundryListOutputPort {
    void startRequesting();
    void succeed(LaundryDtos result);
    void failed(String errorMsg);
}
