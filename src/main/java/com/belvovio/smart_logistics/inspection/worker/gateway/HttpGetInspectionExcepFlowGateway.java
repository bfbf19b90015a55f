/*
 * Fetches the handling steps of one abnormal work order by its record ID. The reply is parsed as a
 * list of InspectionExcepFlowDto and repackaged into the interactor's
 * GetInspectionExcepFlowResponse.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionExcepFlowDto;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFlowResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常工单流程接口
 */
public class HttpGetInspectionExcepFlowGateway implements GetInspectionExcepFlowGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolItemsErrorHandleRecord/errorHandleRecordList";

    @Override
    public GetInspectionExcepFlowResponse getInspectionExcepFlowList(int errorRecordId){

        Map<String, String> queryMap = new HashMap();
        queryMap.put("errorRecordId", ""+errorRecordId);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<List<InspectionExcepFlowDto>> zysHttpResponse = ZysApiUtil.parseResponseToList(response, InspectionExcepFlowDto.class);

        GetInspectionExcepFlowResponse suppliersResponse = new GetInspectionExcepFlowResponse();
        // success is copied before data is checked. A successful reply with null data therefore
        // yields success true, data unset and the reply's errorMessage.
        suppliersResponse.success = zysHttpResponse.success;

        if (zysHttpResponse.success&&zysHttpResponse.data!=null) {
            suppliersResponse.data = zysHttpResponse.data;
        } else {
            suppliersResponse.errorMessage = zysHttpResponse.errorMessage;
        }

        return suppliersResponse;

    }

}
