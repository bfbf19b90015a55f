/*
 * Implements the transfer gateway in the same way as the move-out one, but through a BaseHttp
 * passed to the constructor rather than a global singleton, so the caller chooses the HTTP client.
 * Each method builds a form map, posts it, parses the reply with ZysApiUtil.parseResponse into the
 * DTO class it needs, and copies success plus data or errorMessage into a new response. The
 * decision call parses its reply as a list DTO and returns a list response.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferListDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpDormitoryTransferGateway implements DormitoryTransferGateway {
    private static String API = "hostel/api/v1/applyExchange/exchangeList"; //调宿申请列表
    private static String API2 = "hostel/api/v1/applyExchange/operationExecution"; //调宿申请状态修改
    private static String API3 = "hostel/api/v1/applyExchange/exchangeDetail"; //调宿申请详情
    /**
     * Used by every request; the constructor does not check it, so a null client fails with a
     * NullPointerException on the first call.
     */
    private BaseHttp httpTool;

    public HttpDormitoryTransferGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    /**
     * Fetches one transfer application by hostelApplyExchangeId and parses it as a
     * DormitoryTransferDto.
     */
    @Override
    public DormitoryTransferResponse getDormitoryTransferDetail(String id) {
        DormitoryTransferResponse response = new DormitoryTransferResponse();
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyExchangeId", id);

        StringResponse stringResponse = httpTool.post(API3, queryMap);

        ZysHttpResponse<DormitoryTransferDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryTransferDto.class);
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }


    /**
     * Asks for ten applications per call, filtered to status 2 only, with pageNum sent unchanged
     * as start.
     */
    @Override
    public DormitoryTransferListResponse getDormitoryTransferList(int pageNum) {
        DormitoryTransferListResponse response = new DormitoryTransferListResponse();
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyExchangeStatuss", "2");
        queryMap.put("limit", "10");
        queryMap.put("start", "" + pageNum);

        StringResponse stringResponse = httpTool.post(API, queryMap);

        ZysHttpResponse<DormitoryTransferListDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryTransferListDto.class);
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    /**
     * type becomes hostelApplyExchangeStatus and reson the failure reason; the reply is parsed as
     * DormitoryTransferListDto, so a success yields list data rather than a single record.
     */
    @Override
    public DormitoryTransferListResponse operation(String hostelApplyId, String id, String reson, int type) {
        DormitoryTransferListResponse response = new DormitoryTransferListResponse();
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyId", hostelApplyId);
        queryMap.put("hostelApplyExchangeId", id);
        queryMap.put("hostelApplyExchangeStatus", type + "");
        queryMap.put("hostelApplyFailedReason", reson);

        StringResponse stringResponse = httpTool.post(API2, queryMap);

        ZysHttpResponse<DormitoryTransferListDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryTransferListDto.class);
        response.success = httpResponse.success;
        // As in the other methods, success with null data leaves data unset and copies
        // errorMessage, so success alone does not guarantee data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
