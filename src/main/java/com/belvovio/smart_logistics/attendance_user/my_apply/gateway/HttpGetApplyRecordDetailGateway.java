/*
 * Posts the record id to the detail endpoint through the shared HttpTools client and parses the
 * reply into an ApplyRecordDto. It copies that into a GetApplyRecordDetailResponse. The method
 * returns only after the post call has returned its response.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.gateway;

import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.interactor.GetApplyRecordDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetApplyRecordDetailGateway implements GetApplyRecordDetailGateway {
    private static String API = "hqattendance/api/v1/applyRecord/detail";

    @Override
    public GetApplyRecordDetailResponse getApplyRecordDetail(int applyRecordId) {
        Map<String, String> queryMap = new HashMap<>();
        // The int id is sent as its decimal string form.
        queryMap.put("applyRecordId", "" + applyRecordId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<ApplyRecordDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ApplyRecordDto.class);

        GetApplyRecordDetailResponse response = new GetApplyRecordDetailResponse();
        response.success = httpResponse.success;

        // A reply marked successful but without data keeps success=true while data stays unset and
        // the server's error message is copied. Callers therefore need to check data as well as
        // success.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
