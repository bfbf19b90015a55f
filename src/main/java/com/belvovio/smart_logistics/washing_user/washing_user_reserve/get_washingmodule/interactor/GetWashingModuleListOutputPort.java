/*
 * Callbacks from GetWashingModuleListUseCase on the UI executor: startRequesting, then succeed
 * with the room's modules or failed with a reason.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.WashingModuleDto;

public interface GetWashingModuleListOutputPort {
    void succeed(WashingModuleDto data);
    void failed(String reason);
    void startRequesting();
}
