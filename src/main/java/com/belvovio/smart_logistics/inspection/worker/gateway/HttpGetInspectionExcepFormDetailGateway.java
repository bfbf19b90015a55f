/*
 * Loads the detail of an abnormal inspection work order, keyed by the string ID of its
 * inspection-point entry. The parsed single InspectionExcepFormDto is wrapped in the interactor's
 * detail response.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFormDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 巡检工单接口
 */
public class HttpGetInspectionExcepFormDetailGateway implements GetInspectionExcepFormDetailGateway {

    private static String API = "hqpatrol/api/v1/itemsErrprRecordApp/errorRecordDetail";

    @Override
    public GetInspectionExcepFormDetailResponse getInspectionExcepFormDetail(String formDestinId){

        Map<String, String> queryMap = new HashMap();
        // formDestinId is passed through as given, with no empty or null check, unlike the numeric
        // IDs the other gateways convert by concatenation.
        queryMap.put("formDestinId", formDestinId);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<InspectionExcepFormDto> zysHttpResponse = ZysApiUtil.parseResponse(response, InspectionExcepFormDto.class);

        GetInspectionExcepFormDetailResponse dtosResponse = new GetInspectionExcepFormDetailResponse();
        // success comes straight from the reply, so a successful reply without data reports
        // success with data unset and the reply's errorMessage.
        dtosResponse.success = zysHttpResponse.success;

        if (zysHttpResponse.success&&zysHttpResponse.data!=null) {
            dtosResponse.data = zysHttpResponse.data;
        } else {
            dtosResponse.errorMessage = zysHttpResponse.errorMessage;
        }

        return dtosResponse;

    }

}
