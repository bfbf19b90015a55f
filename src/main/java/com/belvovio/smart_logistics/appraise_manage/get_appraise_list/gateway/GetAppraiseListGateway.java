/*
 * Declares the paged appraisal list lookup. It takes page, size, config type and business ids in
 * one request and returns success, data or an error message.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_list.gateway;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListRequest;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListResponse;

/**
 * Class Description: 获取评价列表网关接口
 */

public interface GetAppraiseListGateway {

    GetAppraiseListResponse getAppraiseList(GetAppraiseListRequest request);
}
