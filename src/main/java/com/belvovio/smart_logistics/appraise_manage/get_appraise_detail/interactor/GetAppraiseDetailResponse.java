/*
 * Result passed from the detail gateway to the use case; data is set only on success with a
 * non-null body.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;

/**
 * class Description: GetAppraiseDetailUseCase 交互Response
 */

public class GetAppraiseDetailResponse {
    public boolean success;
    public AppraiseDto data;
    public String errorMessage;
}
