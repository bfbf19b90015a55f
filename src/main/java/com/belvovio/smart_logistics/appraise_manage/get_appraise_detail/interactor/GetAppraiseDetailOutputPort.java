/*
 * Callbacks the appraisal detail use case posts to its UI executor: start, then either failure
 * text or the loaded record.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;

/**
 * Class Description: 获取评价详情输出接口
 */

public interface GetAppraiseDetailOutputPort {

    void startRequesting();

    void failed(String errMsg);

    void succeed(AppraiseDto appraiseDto);
}
