/*
 * Flattens an appraisal into a map of string form fields, posts it synchronously, and converts the
 * parsed reply into an AddAppraiseResponse. ZysApiUtil does the parsing, and only the success flag
 * and, on failure, the error message are kept.
 */
package com.belvovio.smart_logistics.appraise_manage.add_appraise.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor.AddAppraiseRequest;
import com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor.AddAppraiseResponse;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseImgDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseItemDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpAddAppraiseGateway implements AddAppraiseGateway {
    private static String API = "interact/api/v1/comment/app/add";

    @Override
    public AddAppraiseResponse addAppraise(AddAppraiseRequest requestData) {
        Map<String, String> queryMap = new HashMap<>();
        // Integer fields become text with + "", so a configId of 0 is sent as "0" rather than left
        // out.
        queryMap.put("configId", requestData.configId + "");
        queryMap.put("configType", requestData.configType + "");
        queryMap.put("businessId", requestData.businessId);
        queryMap.put("commentContent", requestData.commentContent);
        queryMap.put("dutyUserId", requestData.dutyUserId);
        queryMap.put("dutyUserName", requestData.dutyUserName);
        queryMap.put("dutyOrgId", requestData.dutyOrgId + "");
        queryMap.put("dutyOrgName", requestData.dutyOrgName);
        queryMap.put("anonymityEnable", requestData.anonymityEnable ? "1" : "0");

        // The batch id is added only when it is non-empty, so a single appraisal sends no
        // businessBatchId key.
        if(!TextUtils.isEmpty(requestData.businessBatchId)) {
            queryMap.put("businessBatchId", requestData.businessBatchId);
        }


        if(requestData.imgVoList != null && requestData.imgVoList.size() > 0) {
            int count = 0;
            for(AppraiseImgDto imgDto : requestData.imgVoList) {
                // Each image gets its own indexed key, e.g. two images give imgVoList[0].imgUrl
                // and imgVoList[1].imgUrl. Locale.CHINA only fixes how the index digits are
                // formatted.
                queryMap.put(String.format(Locale.CHINA, "imgVoList[%d].imgUrl", count), imgDto.imgUrl);
                count++;
            }
        }

        if(requestData.itemsVoList != null && requestData.itemsVoList.size() > 0) {
            int count = 0;
            for(AppraiseItemDto itemDto : requestData.itemsVoList) {
                // Items use the same indexing with two keys per item, so a second item with grade
                // 4 yields itemsVoList[1].itemName and itemsVoList[1].itemGrade = "4".
                queryMap.put(String.format(Locale.CHINA, "itemsVoList[%d].itemName", count), itemDto.itemName);
                queryMap.put(String.format(Locale.CHINA, "itemsVoList[%d].itemGrade", count), itemDto.itemGrade + "");
                count++;
            }
        }
        // The post hands back its result directly, so this method blocks its thread;
        // AddAppraiseUseCase calls it from its network executor.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        AddAppraiseResponse response = new AddAppraiseResponse();
        response.success = zysHttpResponse.success;
        if(!zysHttpResponse.success)
            response.errorMessage = zysHttpResponse.errorMessage;
        return response;
    }
}
