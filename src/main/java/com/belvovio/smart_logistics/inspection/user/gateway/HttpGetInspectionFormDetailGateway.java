/*
 * Posts a form id to the form-detail endpoint, parses the reply as one InspectionFormDto, and
 * copies the result into a GetInspectionFormDetailResponse.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetInspectionFormDetailGateway implements GetInspectionFormDetailGateway {
    private static String API = "hqpatrol/api/v1/HqPatrolForm/phoneDetail";

    @Override
    public GetInspectionFormDetailResponse getInspectionFormDetail(String formId) {
        Map<String, String> params = new HashMap<>();
        // The string id is sent as-is under the key id, not formId.
        params.put("id", formId);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
        ZysHttpResponse<InspectionFormDto> parseResponse = ZysApiUtil.parseResponse(response, InspectionFormDto.class);

        GetInspectionFormDetailResponse dataResponse = new GetInspectionFormDetailResponse();
        dataResponse.success = parseResponse.success;
        // data is copied only when the reply succeeded and has a body; otherwise errorMessage is
        // copied, even when success is true but data is null.
        if(parseResponse.success && parseResponse.data != null){
            dataResponse.data = parseResponse.data;
        }else {
            dataResponse.errorMessage = parseResponse.errorMessage;
        }
        return dataResponse;
    }
}
