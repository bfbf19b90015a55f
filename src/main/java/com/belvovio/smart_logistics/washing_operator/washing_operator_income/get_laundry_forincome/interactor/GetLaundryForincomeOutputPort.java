/*
 * Receives this request's callbacks: start, the LaundryDto list on success, or an error message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDto;

import java.util.List;

public interface GetLaundryForincomeOutputPort {
    void startRequesting();
    void succeed(List<LaundryDto> data);
    void failed(String errorMessage);
}
