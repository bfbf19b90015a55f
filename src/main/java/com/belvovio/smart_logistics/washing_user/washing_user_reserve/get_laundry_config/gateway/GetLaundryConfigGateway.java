/*
 * Contract for fetching one washing room's config by id; GetLaundryConfigUseCase calls it on its
 * network executor.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.interactor.GetLaundryConfigResponse;

public interface GetLaundryConfigGateway {
    GetLaundryConfigResponse getLaundryConfig(int laundryId);
}
