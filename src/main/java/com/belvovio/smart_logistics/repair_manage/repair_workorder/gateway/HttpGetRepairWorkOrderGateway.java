/*
 * Turns a work-order query into form parameters, posts them to the repair-list endpoint and parses
 * the body as a single RepairWorkOrderDtos object. The parsed result is copied into a
 * GetRepairWorkOrderResponse the same way as for repair types: data is set only on success with a
 * payload, and the error message is set otherwise.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.dto.RepairWorkOrderDtos;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor.GetRepairWorkOrderRequest;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor.GetRepairWorkOrderResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取报修工单的Http网关的实现类
 */

public class HttpGetRepairWorkOrderGateway implements GetRepairWorkOrderGateway {

    //报修工单接口的路径
    private static String API = "repair/api/v1/workOrder/repair/repairList";

    private BaseHttp httpTool;

    public HttpGetRepairWorkOrderGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }

    @Override
    public GetRepairWorkOrderResponse getRepairWorkOrderList(GetRepairWorkOrderRequest inputRequest) {
        // HashMap accepts null values, so request fields left null are stored as null entries.
        Map<String, String> queryParamDict = new HashMap<>();

        queryParamDict.put("orderId", inputRequest.orderId);
        queryParamDict.put("repairUserName", inputRequest.repairUserName);
        queryParamDict.put("repairUserPhone", inputRequest.repairUserPhone);
        queryParamDict.put("solveUserName", inputRequest.solveUserName);
        queryParamDict.put("solveUserPhone", inputRequest.solveUserPhone);
        queryParamDict.put("orderStatus", inputRequest.orderStatus);
        queryParamDict.put("statusStr", inputRequest.statusStr);
        // Concatenating with an empty string renders the paging values as text; for example, a
        // start of 20 becomes "20".
        queryParamDict.put("start", ""+inputRequest.start);
        queryParamDict.put("limit", ""+inputRequest.limit);

        StringResponse stringResponse = httpTool.post(API, queryParamDict);

        // parseResponse yields one object rather than a list, unlike the repair-type gateway.
        ZysHttpResponse<RepairWorkOrderDtos> response = ZysApiUtil.parseResponse(stringResponse, RepairWorkOrderDtos.class);

        GetRepairWorkOrderResponse outputResponse = new GetRepairWorkOrderResponse();
        //复制响应给接口的输出数据
        outputResponse.success = response.success;
        // A success with a null payload yields both null data and a null errorMessage.
        if(response.success && response.data != null){
            outputResponse.data = response.data;
        }else {
            outputResponse.errorMessage = response.errorMessage;
        }
        return outputResponse;
    }
}
