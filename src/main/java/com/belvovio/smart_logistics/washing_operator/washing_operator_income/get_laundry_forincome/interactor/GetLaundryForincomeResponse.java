/*
 * Carries the gateway's outcome to the use case: a success flag, plus the LaundryDto list or an
 * error message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDto;

import java.util.List;

public class GetLaundryForincomeResponse {
    public boolean success;
    public String errorMessage;
    public List<LaundryDto> data;
}
