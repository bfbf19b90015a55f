/*
 * Sends an audit work-order query as a POST and maps the parsed reply into the interactor's
 * response type. The request fields become string entries of a form map, and the type given at
 * construction picks one of two endpoint paths. The shared HTTP tool and the parse utility then
 * turn the raw reply into a success flag, data or an error message.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor.GetRepairAuditWorkOrderRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor.GetRepairAuditWorkOrderResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRepairAuditWorkOrderGateway implements GetRepairAuditWorkOrderGateway {

    private static final String API_ADMIN_PENDING = "repair/api/v1/workOrder/manage/pendingList";
    private static final String API_ADMIN_SOLVED = "repair/api/v1/workOrder/manage/solvedList";
    /**
     * Fallback path, kept when type is neither 0 nor 1.
     */
    private static String API = "";

    private BaseHttp httpTool;
    private int type;

    public HttpGetRepairAuditWorkOrderGateway(BaseHttp httpTool, int type) {
        this.httpTool = httpTool;
        this.type = type;
    }

    @Override
    public GetRepairAuditWorkOrderResponse getRepairWorkOrderList(GetRepairAuditWorkOrderRequest request) {
        // Every filter is put in even when it is null, since HashMap accepts null values.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", request.orderId);
        queryMap.put("repairUserName", request.repairUserName);
        queryMap.put("repairUserPhone", request.repairUserPhone);
        queryMap.put("solveUserName", request.solveUserName);
        queryMap.put("solveUserPhone", request.solveUserPhone);
        queryMap.put("orderStatus", request.orderStatus);
        queryMap.put("statusStr", request.statusStr);
        // Paging ints become text by concatenation, so start 2 and limit 10 are sent as "2" and
        // "10".
        queryMap.put("start", "" +request.start);
        queryMap.put("limit", "" + request.limit);

        // Type 0 posts to the pending list and 1 to the solved list; any other value keeps the
        // fallback.
        String api = API;
        if (type == 0) {
            api = API_ADMIN_PENDING;
        } else if (type == 1) {
            api = API_ADMIN_SOLVED;
        }
        StringResponse stringResponse = httpTool.post(api, queryMap);
        ZysHttpResponse<RepairWorkOrderDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, RepairWorkOrderDtos.class);
        GetRepairAuditWorkOrderResponse response = new GetRepairAuditWorkOrderResponse();
        response.success = httpResponse.success;
        // Data is copied only on success with a body. A success without data keeps success true
        // with data null, and the error message is copied in that case too.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
