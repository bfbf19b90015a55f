/*
 * Fetches one page of inspection work orders over HTTP. The request's filters become a form map,
 * which is posted to the list endpoint, and the parsed items are copied into a response. Only
 * funcType 136 triggers a call. Any other value returns a response whose success stays false, with
 * no error message and an empty list.
 */
package com.belvovio.smart_logistics.work_order.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOderDto;
import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOrderDtos;
import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListRequest;
import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetWorkOrderListGateway implements GetWorkOrderListGateway {
    private static String API_INSPECTION = "hqpatrol/api/v1/itemsErrprRecordApp/getAnomalyWorkOrderList";
    @Override
    public GetWorkOrderListResponse gerWorkOrderList(GetWorkOrderListRequest request) {
        // start and limit are always sent; with the defaults that is start=1 and limit=10.
        Map<String,String> queryMap = new HashMap<>();
        queryMap.put("start",""+request.start);
        queryMap.put("limit",""+request.limit);

        if(!TextUtils.isEmpty(request.errorName)) {
            queryMap.put("errorName",request.errorName);
        }

        // Zero or negative values count as unset and are left out, so errorStatus 0 sends no
        // status filter.
        if(request.errorStatus>0) {
            queryMap.put("errorStatus",""+request.errorStatus);
        }

        if(request.startTime>0) {
            queryMap.put("startTime",""+request.startTime);
        }

        if(request.endTime>0) {
            queryMap.put("endTime",""+request.endTime);
        }

        GetWorkOrderListResponse response = new GetWorkOrderListResponse();

        // 如果是发现巡检
        if(136==request.funcType) {
            StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_INSPECTION, queryMap);
            ZysHttpResponse<InspectionWorkOrderDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, InspectionWorkOrderDtos.class);
            response.success = httpResponse.success;
            // Items are copied only when the call succeeded and carried data. A success with null
            // data falls into the else branch, which copies errorMessage while success stays true.
            if(httpResponse.success && null!=httpResponse.data) {
                for (InspectionWorkOderDto inspectionWorkOderDto : httpResponse.data.list) {
                    response.list.add(inspectionWorkOderDto);
                }
            } else {
                response.errorMessage = httpResponse.errorMessage;
            }
        }

        return response;
    }
}
