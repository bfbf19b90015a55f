/*
 * Result passed from the list gateway to the use case; data is set only on success with a non-null
 * body.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.dto.AppraiseDtos;

/**
 * class Description:  GetAppraiseListUseCase 交互Response
 */

public class GetAppraiseListResponse {
    public boolean success;
    public AppraiseDtos data;
    public String errorMessage;
}
