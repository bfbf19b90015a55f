/*
 * Declares the list lookup for a time range, returning a GetLaundryForincomeResponse that holds
 * LaundryDto entries.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.interactor.GetLaundryForincomeResponse;

public interface GetLaundryForincomeGateway {
    GetLaundryForincomeResponse getLaundryForincome( long startTime, long endTime);
}
