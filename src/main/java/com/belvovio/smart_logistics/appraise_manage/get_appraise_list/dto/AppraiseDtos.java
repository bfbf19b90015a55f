/*
 * One page of appraisal records from the list endpoint, extending CommonPagingInfo. The list
 * starts empty and is the type the list gateway parses the body into.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_list.dto;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * class Description: 获取评价列表接口的dto
 * @see com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor.GetAppraiseListUseCase
 */

public class AppraiseDtos extends CommonPagingInfo {
    public List<AppraiseDto> list = new ArrayList<>();
}
