/*
 * Abstracts loading the module lists of one washing room, given its id.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.interactor.GetWashingModuleListResponse;

public interface GetWashingModuleListGateway {
    GetWashingModuleListResponse getWashingModuleList(int washingRoomId);
}
