/*
 * Contract for fetching appraisal configurations of a given configType, such as those listed in
 * AppraiseConfigDto.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_config.gateway;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor.GetAppraiseConfigResponse;

public interface GetAppraiseConfigGateway {
    GetAppraiseConfigResponse getAppraiseConfig(int configType);
}
