/*
 * Carries the gateway's outcome to the use case: a success flag, plus data or an error message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto.IncomeMainDto;

public class GetIncomeResponse {
    public boolean success;
    public String errorMessage;
    public IncomeMainDto data;
}
