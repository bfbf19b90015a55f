/*
 * Declares the lookup of one appraisal by config type and business id, returning success, data or
 * an error message.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailResponse;

/**
 * Class Description: 获取评价详情网关接口
 */

public interface GetAppraiseDetailGateway {

    GetAppraiseDetailResponse getAppraiseDetail(int configType, String businessId);
}
