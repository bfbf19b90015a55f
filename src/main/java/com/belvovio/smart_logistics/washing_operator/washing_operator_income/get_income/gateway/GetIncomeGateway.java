/*
 * Declares the income lookup for a time range and washing room, returning a GetIncomeResponse.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.interactor.GetIncomeResponse;

public interface GetIncomeGateway {
    GetIncomeResponse getIncome(long startTime, long endTime,int washingRoomId);
}
