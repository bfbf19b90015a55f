/*
 * Builds the paging and date parameters that both lists share, then uses formRequest.type to pick
 * the endpoint, the extra filters and the result type: 1 posts to the form list and parses
 * InspectionFormDtos, and 2 posts to the exception list and parses InspectionExcepFormDtos. Both
 * results go into the same data field of GetInspectionFormListResponse. Any other type sends no
 * request and returns a response with its fields left at their defaults.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDtos;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDtos;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListRequest;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetInspectionFormListGateway implements GetInspectionFormListGateway {
    private static String API = "hqpatrol/api/v1/HqPatrolForm/phoneFormList";
    private static String API_EXCEP = "hqpatrol/api/v1/itemsErrprRecordApp/errorPageInfo";

    @Override
    public GetInspectionFormListResponse getInspectionFormList(GetInspectionFormListRequest formRequest) {
        Map<String, String> params = new HashMap<>();
        params.put("start", "" + formRequest.start);
        params.put("limit", "" + formRequest.limit);
        // A time of 0 means no bound, which matches the filter panel, so unset dates are left out.
        if(formRequest.startTime > 0) params.put("startTime", "" + formRequest.startTime);
        if(formRequest.endTime > 0) params.put("endTime", "" + formRequest.endTime);

        GetInspectionFormListResponse dataResponse = new GetInspectionFormListResponse();
        if(1 == formRequest.type){//巡检列表
            // Null or empty strings are skipped through TextUtils.isEmpty, so the "" that the
            // filter panel's reset stores means no filter.
            if(!TextUtils.isEmpty(formRequest.userId)) params.put("userId", formRequest.userId);
            if(!TextUtils.isEmpty(formRequest.formName)) params.put("formName", formRequest.formName);
            // -1 marks each of these three flags as unset; any other value, 0 included, is sent.
            if(-1 != formRequest.formIsMiss) params.put("formIsMiss", "" + formRequest.formIsMiss);
            if(-1 != formRequest.formIsDisorder) params.put("formIsDisorder", "" + formRequest.formIsDisorder);
            if(-1 != formRequest.formIsTimeout) params.put("formIsTimeout", "" + formRequest.formIsTimeout);
            // The status filters use a different rule: only values above 0 are sent, so both 0 and
            // -1 mean unset.
            if(formRequest.formStatus > 0) params.put("formStatus", "" + formRequest.formStatus);
            if(formRequest.formReviewStatus > 0) params.put("formReviewStatus", "" + formRequest.formReviewStatus);

            StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
            ZysHttpResponse<InspectionFormDtos> parseResponse = ZysApiUtil.parseResponse(response, InspectionFormDtos.class);

            dataResponse.success = parseResponse.success;
            if(parseResponse.success && parseResponse.data != null){
                dataResponse.data = parseResponse.data;
            }else {
                dataResponse.errorMessage = parseResponse.errorMessage;
            }
        }else if(2 == formRequest.type){//巡检异常列表
            if(!TextUtils.isEmpty(formRequest.errorName)) params.put("errorName", formRequest.errorName);
            if(!TextUtils.isEmpty(formRequest.createUserId)) params.put("createUserId", formRequest.createUserId);
            // errorStatus follows the -1 rule, while showAll is always sent.
            if(-1 != formRequest.errorStatus) params.put("errorStatus", "" + formRequest.errorStatus);
            params.put("showAll", "" + formRequest.showAll);

            StringResponse response = HttpTools.getInstance().getHttpTool().post(API_EXCEP, params);
            ZysHttpResponse<InspectionExcepFormDtos> parseResponse = ZysApiUtil.parseResponse(response, InspectionExcepFormDtos.class);

            dataResponse.success = parseResponse.success;
            if(parseResponse.success && parseResponse.data != null){
                dataResponse.data = parseResponse.data;
            }else {
                dataResponse.errorMessage = parseResponse.errorMessage;
            }
        }
        return dataResponse;
    }
}
