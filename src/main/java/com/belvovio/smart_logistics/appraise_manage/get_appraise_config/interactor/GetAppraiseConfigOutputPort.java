/*
 * Receives config-fetch progress: startRequesting first, then either succeed with the parsed
 * configurations or failed.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto.AppraiseConfigDto;

import java.util.List;

public interface GetAppraiseConfigOutputPort {

    void startRequesting();

    void succeed(List<AppraiseConfigDto> data);

    void failed(String message);
}
