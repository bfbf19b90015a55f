/*
 * Implements the move-out gateway by posting form fields to three hostel API paths through the
 * shared HttpTools instance and converting each reply with ZysApiUtil.parseResponse. Each method
 * follows the same steps: build a string map, post it, parse the reply into the expected DTO
 * class, then copy success and either data or errorMessage into a fresh response object. The post
 * returns the reply directly, so each call blocks until its request finishes.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnListDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpDormitoryReturnGateway implements DormitoryReturnGateway {
    private static String API = "hostel/api/v1/applyOut/outList"; //退宿申请列表
    private static String API2 = "hostel/api/v1/applyOut/operationExecution"; //退宿申请处置（审核）
    private static String API3 = "hostel/api/v1/applyOut/outDetail"; //退宿申请详情

    /**
     * Posts hostelApplyOutId to the detail path and parses the reply as a single
     * DormitoryReturnDto.
     */
    @Override
    public DormitoryReturnResponse getDormitoryReturnDetail(String hostelApplyOutId) {
        DormitoryReturnResponse response = new DormitoryReturnResponse();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyOutId", hostelApplyOutId);

        StringResponse stringResponse = HttpTools.getInstance().post(API3, queryMap);

        ZysHttpResponse<DormitoryReturnDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryReturnDto.class);
        response.success = httpResponse.success;
        // A reply flagged successful but carrying no data falls to the else branch, so the result
        // can have success true, data null and errorMessage copied from the reply; callers should
        // check data as well as success.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    /**
     * Requests one page of ten applications, filtered to the two status codes 1 and 5 sent as one
     * comma-separated value.
     */
    @Override
    public DormitoryReturnListResponse getDormitoryReturnList(int pageNum) {
        DormitoryReturnListResponse response = new DormitoryReturnListResponse();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyOutStatuss", "1,5");
        queryMap.put("limit", "10");
        // start carries pageNum exactly as given, so for pageNum 2 the server sees start=2 with
        // limit=10; the caller decides whether that is a page number or an offset.
        queryMap.put("start", "" + pageNum);
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<DormitoryReturnListDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryReturnListDto.class);
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    /**
     * Submits an approval decision: type is sent as hostelApplyOutStatus and reson as
     * hostelApplyFailedReason, together with the house and bed ids.
     */
    @Override
    public DormitoryReturnResponse operation(String hostelApplyId, String id, String reson, int type, int hostelApplyOutInfoMode, String hostelHouseId, String bedInfoId) {
        DormitoryReturnResponse response = new DormitoryReturnResponse();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyId", hostelApplyId);
        queryMap.put("hostelApplyOutId", id);
        queryMap.put("hostelApplyOutStatus", type + "");
        queryMap.put("hostelApplyFailedReason", reson);
        queryMap.put("hostelApplyOutInfoMode", hostelApplyOutInfoMode + "");
        queryMap.put("hostelHouseId", hostelHouseId);
        // HashMap accepts null values, so a null id or reason is put into the map as it is, and
        // the post receives it that way.
        queryMap.put("bedInfoId", bedInfoId);

        StringResponse stringResponse = HttpTools.getInstance().post(API2, queryMap);

        ZysHttpResponse<DormitoryReturnDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, DormitoryReturnDto.class);
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
