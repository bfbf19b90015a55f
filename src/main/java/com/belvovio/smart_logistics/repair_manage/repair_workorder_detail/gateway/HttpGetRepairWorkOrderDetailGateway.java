/*
 * Fetches one work order's detail by posting its id to the detail endpoint, then converts the
 * parsed reply into a GetRepairWorkOrderDetailResponse. It uses the injected BaseHttp tool and
 * runs synchronously on the caller's thread, which GetRepairWorkOrderDetailUseCase places on its
 * task executor.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto.RepairWorkorderDetailDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor.GetRepairWorkOrderDetailResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRepairWorkOrderDetailGateway implements GetRepairWorkOrderDetailGateway{

    private static final String API = "repair/api/v1/workOrder/detail";

    private BaseHttp httpTool;
    public HttpGetRepairWorkOrderDetailGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }
    @Override
    public GetRepairWorkOrderDetailResponse getRepairWorkOrderDetail(String orderId) {
        // The id is sent as the single form field orderId, and a null orderId is put into the map
        // as is.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", orderId);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<RepairWorkorderDetailDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, RepairWorkorderDetailDto.class);
        GetRepairWorkOrderDetailResponse response = new GetRepairWorkOrderDetailResponse();
        response.success = httpResponse.success;
        // When the reply reports success but has no data, success stays true, data stays null, and
        // the reply's errorMessage is copied instead.
        if (response.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
