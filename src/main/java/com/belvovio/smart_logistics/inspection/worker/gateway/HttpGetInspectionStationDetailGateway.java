/*
 * Retrieves one inspection point by ID. The reply is parsed into an InspectionStationDto and
 * wrapped in the interactor's detail response.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 巡检点接口
 */
public class HttpGetInspectionStationDetailGateway implements GetInspectionStationDetailGateway {

    private static String API = "hqpatrol/api/v1/HqPatrolDestin/detail";

    @Override
    public GetInspectionStationDetailResponse getInspectionStationDetail(int destinId){

        Map<String, String> queryMap = new HashMap();
        // destinId is sent as its decimal string, e.g. 17 becomes "17"; zero or negative IDs are
        // not filtered here.
        queryMap.put("destinId", ""+destinId);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<InspectionStationDto> zysHttpResponse = ZysApiUtil.parseResponse(response, InspectionStationDto.class);

        GetInspectionStationDetailResponse dtosResponse = new GetInspectionStationDetailResponse();
        // A successful reply with null data still reports success true, leaving data unset and
        // copying the reply's errorMessage.
        dtosResponse.success = zysHttpResponse.success;

        if (zysHttpResponse.success&&zysHttpResponse.data!=null) {
            dtosResponse.data = zysHttpResponse.data;
        } else {
            dtosResponse.errorMessage = zysHttpResponse.errorMessage;
        }

        return dtosResponse;

    }

}
