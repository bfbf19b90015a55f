/*
 * Posts a form id to the form-record endpoint, parses the reply as a list of InspectionFlowDto,
 * and copies the result into a GetInspectionFlowResponse.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionFlowDto;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFlowResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetInspectionFlowGateway implements GetInspectionFlowGateway{
    private static final String API = "hqpatrol/api/v1/HqPatrolFormRecord/getFormRecordList";

    @Override
    public GetInspectionFlowResponse getInspectionFlowList(int formId) {
        Map<String, String> params = new HashMap<>();
        // The int id is sent as a decimal string under formId.
        params.put("formId", "" + formId);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
        ZysHttpResponse<List<InspectionFlowDto>> parseResponse = ZysApiUtil.parseResponseToList(response, InspectionFlowDto.class);

        GetInspectionFlowResponse dataResponse = new GetInspectionFlowResponse();
        dataResponse.success = parseResponse.success;
        // data is set only for a successful reply that has a body; in every other case
        // errorMessage is copied instead, so a success with null data gives success true, no data,
        // and whatever errorMessage the parser set.
        if(parseResponse.success && parseResponse.data != null){
            dataResponse.data = parseResponse.data;
        }else {
            dataResponse.errorMessage = parseResponse.errorMessage;
        }
        return dataResponse;
    }
}
