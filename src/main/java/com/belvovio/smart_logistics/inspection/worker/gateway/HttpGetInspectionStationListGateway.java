/*
 * Lists inspection points from the noQRCodelist endpoint, optionally narrowed by unit and org
 * tree. The reply is parsed as a list of InspectionStationDto and repackaged into the interactor's
 * list response.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationListRequest;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点位接口
 */
public class HttpGetInspectionStationListGateway implements GetInspectionStationListGateway {

    private static String API = "hqpatrol/api/v1/HqPatrolDestin/noQRCodelist";

    @Override
    public GetInspectionStationListResponse getInspectionStationList(GetInspectionStationListRequest requestBody){

        Map<String, String> queryMap = new HashMap();
        // Filters are added only when positive, so 0 (the int default) or a negative ID means the
        // key is omitted. For example, destinEntityId 3 with orgId 0 sends only destinEntityId=3,
        // and neither set sends an empty map.
        if(requestBody.destinEntityId>0){
            queryMap.put("destinEntityId", requestBody.destinEntityId+"");
        }
        if(requestBody.orgId>0){
            queryMap.put("orgId", requestBody.orgId+"");
        }

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<List<InspectionStationDto>> zysHttpResponse = ZysApiUtil.parseResponseToList(response, InspectionStationDto.class);

        GetInspectionStationListResponse suppliersResponse = new GetInspectionStationListResponse();
        // success mirrors the reply, so a successful reply with null data gives success true, data
        // unset and the reply's errorMessage.
        suppliersResponse.success = zysHttpResponse.success;

        if (zysHttpResponse.success&&zysHttpResponse.data!=null) {
            suppliersResponse.data = zysHttpResponse.data;
        } else {
            suppliersResponse.errorMessage = zysHttpResponse.errorMessage;
        }

        return suppliersResponse;

    }

}
