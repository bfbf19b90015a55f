/*
 * Gateway result; HttpGetLaundryListGateway fills data only for a success with a body, and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDtos;

public class GetLaundryListResponse {
    public boolean success;
    public LaundryDtos data;
    public String errorMessage;
}
