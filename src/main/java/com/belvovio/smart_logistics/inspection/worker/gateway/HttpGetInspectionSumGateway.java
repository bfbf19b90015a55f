/*
 * Requests inspection totals for a time range, optionally for one user. The reply is parsed into
 * an InspectionSumDto and returned in the response's sum field.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumDto;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 巡检数据统计接口
 */
public class HttpGetInspectionSumGateway implements GetInspectionSumGateway {

    private String API = "hqpatrol/api/v1/HqPatrolForm/phoneFormSum";

    @Override
    public GetInspectionSumResponse getInspectionSum(String userId, long start, long end){

        Map<String, String> queryMap = new HashMap();
        // A null or empty userId leaves the key out. start and end are always sent as decimal
        // strings of their long values, with no check that start precedes end.
        if(!TextUtils.isEmpty(userId)){
            queryMap.put("userId", ""+userId);
        }
        queryMap.put("startTime", ""+start);
        queryMap.put("endTime", ""+end);

        StringResponse response = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<InspectionSumDto> zysHttpResponse = ZysApiUtil.parseResponse(response, InspectionSumDto.class);

        GetInspectionSumResponse suppliersResponse = new GetInspectionSumResponse();
        // Here success also requires non-null data. Unlike the sibling gateways, a successful
        // reply without a body is reported as a failure carrying the reply's errorMessage.
        suppliersResponse.success = zysHttpResponse.success&&zysHttpResponse.data!=null;

        if (suppliersResponse.success) {
            suppliersResponse.sum = zysHttpResponse.data;
        } else {
            suppliersResponse.errorMessage = zysHttpResponse.errorMessage;
        }

        return suppliersResponse;

    }

}
