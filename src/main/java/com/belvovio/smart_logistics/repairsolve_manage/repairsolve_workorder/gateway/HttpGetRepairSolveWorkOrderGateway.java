/*
 * Fetches a page of repair-solve work orders over HTTP for one tab. The constructor fixes the tab
 * type. Each call copies the request's filters and paging into a string map, picks the pending or
 * solved endpoint from that type, and posts the map through BaseHttp. ZysApiUtil parses the reply
 * into RepairWorkOrderDtos, and the outcome is wrapped in a GetRepairSolveWorkOrderResponse.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.type.RepairSolveManageTabType;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor.GetRepairSolveWorkOrderRequest;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor.GetRepairSolveWorkOrderResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRepairSolveWorkOrderGateway implements GetRepairSolveWorkOrderGateway {

    private BaseHttp httpTool;
    /**
     * The tab type, unfinished or finished from RepairSolveManageTabType, picks the endpoint on
     * every call.
     */
    private int type;

    private static final String API_SOLVE_UNFINISHED = "repair/api/v1/workOrder/solve/pendingList";
    private static final String API_SOLVE_FINISHED = "repair/api/v1/workOrder/solve/solvedList";

    /**
     * Being static, this one value is shared by all instances and is reassigned on each call
     * before the post.
     */
    private static String API = "";

    public HttpGetRepairSolveWorkOrderGateway(BaseHttp httpTool, int type) {
        this.httpTool = httpTool;
        this.type = type;
    }

    @Override
    public GetRepairSolveWorkOrderResponse getRepairWorkOrderList(GetRepairSolveWorkOrderRequest getRepairSolveWorkOrderRequest) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", getRepairSolveWorkOrderRequest.orderId);
        queryMap.put("repairUserName", getRepairSolveWorkOrderRequest.repairUserName);
        queryMap.put("repairUserPhone", getRepairSolveWorkOrderRequest.repairUserPhone);
        queryMap.put("solveUserName", getRepairSolveWorkOrderRequest.solveUserName);
        queryMap.put("solveUserPhone", getRepairSolveWorkOrderRequest.solveUserPhone);
        queryMap.put("orderStatus", getRepairSolveWorkOrderRequest.orderStatus);
        queryMap.put("statusStr", getRepairSolveWorkOrderRequest.statusStr);
        // Paging numbers become strings by concatenation: start 0 and limit 20 are sent as "0" and
        // "20".
        queryMap.put("start", "" + getRepairSolveWorkOrderRequest.start);
        queryMap.put("limit", "" + getRepairSolveWorkOrderRequest.limit);

        // A type that matches neither constant leaves API at the value last assigned by any
        // instance.
        if (type == RepairSolveManageTabType.unfinished) {
            /**
             * 未完成
             */
            API = API_SOLVE_UNFINISHED;
        } else if (type == RepairSolveManageTabType.finished) {
            /**
             * 已完成
             */
            API = API_SOLVE_FINISHED;
        }

        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<RepairWorkOrderDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, RepairWorkOrderDtos.class);

        GetRepairSolveWorkOrderResponse getRepairWorkOrderResponse = new GetRepairSolveWorkOrderResponse();
        // success is always copied. data is set only when the call succeeded with a non-null body;
        // otherwise errorMessage is copied, so a success with null data comes back as success true
        // with no data.
        getRepairWorkOrderResponse.success = httpResponse.success;
        if (httpResponse.success && null != httpResponse.data) {
            getRepairWorkOrderResponse.data = httpResponse.data;
        } else {
            getRepairWorkOrderResponse.errorMessage = httpResponse.errorMessage;
        }
        return getRepairWorkOrderResponse;
    }
}
