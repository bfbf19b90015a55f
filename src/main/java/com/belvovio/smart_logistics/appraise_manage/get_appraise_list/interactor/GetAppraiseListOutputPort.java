/*
 * Callbacks the appraisal list use case posts to its UI executor: start, then either failure text
 * or the loaded page.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_list.dto.AppraiseDtos;

/**
 * Class Description: 获取评价列表输出接口
 */

public interface GetAppraiseListOutputPort {

    void startRequesting();

    void failed(String errMsg);

    void succeed(AppraiseDtos appraiseDtos);
}
