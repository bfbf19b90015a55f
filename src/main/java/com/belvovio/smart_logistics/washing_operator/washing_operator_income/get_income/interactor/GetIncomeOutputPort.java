/*
 * Receives the income request's callbacks: start, the parsed data on success, or an error message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto.IncomeMainDto;

public interface GetIncomeOutputPort {
    void startRequesting();
    void succeed(IncomeMainDto data);
    void failed(String errorMessage);
}
