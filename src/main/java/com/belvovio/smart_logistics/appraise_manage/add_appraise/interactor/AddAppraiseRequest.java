/*
 * Carries every field the add-appraisal post needs as public mutable fields filled in by the
 * caller. HttpAddAppraiseGateway turns each field into a form parameter.
 */
package com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseImgDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseItemDto;

import java.util.ArrayList;
import java.util.List;

public class AddAppraiseRequest {
    public int configId;
    public int configType;
    public String businessId;
    public String commentContent;
    public String dutyUserId;
    public String dutyUserName;
    public int dutyOrgId;
    public String dutyOrgName;
    public boolean anonymityEnable;
    /**
     * Both lists start empty rather than null; the gateway skips a list that is null or empty, so
     * no indexed keys are sent.
     */
    public List<AppraiseImgDto> imgVoList = new ArrayList<>();
    public List<AppraiseItemDto> itemsVoList = new ArrayList<>();

    //如果是批量评价有用，单个评价不包括此字段
    public String businessBatchId;
}
