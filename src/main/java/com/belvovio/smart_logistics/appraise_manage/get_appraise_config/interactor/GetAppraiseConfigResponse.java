/*
 * Result of one config fetch: data is set only when the call succeeded with a non-null list.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.dto.AppraiseConfigDto;

import java.util.List;

public class GetAppraiseConfigResponse {
    public boolean success;

    public String errorMessage;

    public List<AppraiseConfigDto> data;
}
