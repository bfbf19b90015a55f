/*
 * Result passed from the module gateway to its use case; success alone decides which callback
 * fires.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.WashingModuleDto;

public class GetWashingModuleListResponse {
    public boolean success;
    public WashingModuleDto data;
    public String errorMessage;
}
