/*
 * Result of a config fetch; HttpGetLaundryConfigGateway fills data only for a success with a body,
 * and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto.LaundryConfigDto;

public class GetLaundryConfigResponse {
    public boolean success;
    public LaundryConfigDto data;
    public String errorMessage;
}
