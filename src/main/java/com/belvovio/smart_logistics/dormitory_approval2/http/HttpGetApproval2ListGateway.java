package com.belvovio.smart_logistics.dormitory_approval2.http;

import android.text.TextUtils;

import com.belvovio.smart_logistics.dormitory_approval2.entity.GetApproval2ListResponse;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.workflow.dto.WorkflowDtos;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetApproval2ListGateway {

    /**
     * Endpoint used when type is 1.
     */
    private static String API_TODO = "workflow/api/v1/workflow/task/todoList";
    /**
     * Endpoint used for any type other than 1, for example 0 or 2.
     */
    private static String API_HIST = "workflow/api/v1/workflow/task/historicList";

    /**
     * Queries records in the HOSTEL_APPLY category. The returned success is true only when the
     * server reported success and sent non-null data.
     */
    public GetApproval2ListResponse getApplyList(int type, int pageNum, final String hostelApplyStatuss,
            final String hostelApplyUserName, final String hostelApplyUserCode, final long hostelApplyTime,
            final String stationId, final String stationName) {
        String API;

        // Only the exact value 1 selects API_TODO; every other value, including 0 and negatives,
        // selects API_HIST.
        if (1 == type) {
            API = API_TODO;
        } else {
            API = API_HIST;
        }
        GetApproval2ListResponse result = new GetApproval2ListResponse();
        Map<String, String> params = new HashMap<>();
        try {
            params.put("category", "HOSTEL_APPLY");
            // Page size is fixed at 10. start carries pageNum as a decimal string, so pageNum 3
            // becomes "3", with no conversion to a row offset.
            params.put("limit", "10");
            params.put("start", pageNum + "");
            // Filters go as paired valueMap[i].key and valueMap[i].value form fields; each key
            // sits at the same index as its value.
            params.put("valueMap[0].key", "userName");
            // TextUtils.isEmpty treats null and "" alike, so a missing name is sent as an empty
            // value rather than being left out of the map.
            params.put("valueMap[0].value", !TextUtils.isEmpty(hostelApplyUserName) ? hostelApplyUserName : "");
            params.put("valueMap[1].key", "userCode");
            params.put("valueMap[1].value", !TextUtils.isEmpty(hostelApplyUserCode) ? hostelApplyUserCode : "");
            params.put("valueMap[2].key", "applyData");
            // A time of 0 or below means no date filter and sends ""; a positive timestamp is
            // formatted by TimeUtil.stampToDateStr.
            params.put("valueMap[2].value", hostelApplyTime > 0 ? TimeUtil.stampToDateStr(hostelApplyTime) : "");
            params.put("valueMap[3].key", "stationId");
            params.put("valueMap[3].value", !TextUtils.isEmpty(stationId) ? stationId : "");

            // Blocking POST of the form map, made from the use case's network executor.
            StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
            ZysHttpResponse<WorkflowDtos> response2 = ZysApiUtil.parseResponse(response, WorkflowDtos.class);
            // A reply marked successful but with no data still counts as a failure. In that case
            // errorMessage copies whatever the parser set, which may be nothing.
            result.success = response2.success && null != response2.data;
            if (result.success) {
                result.data = response2.data;
            } else {
                result.errorMessage = response2.errorMessage;
            }

        } catch (Exception e) {
            // Swallowed after logging; the method then returns result as it stands, and the use
            // case decides from its success field.
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Same request as getApplyList, but for the HOSTEL_EXCHANGE_APPLY category.
     */
    public GetApproval2ListResponse getExchangeList(int type, int pageNum, final String hostelApplyStatuss,
            final String hostelApplyUserName, final String hostelApplyUserCode, final long hostelApplyTime,
            final String stationId, final String stationName) {
        String API;

        if (1 == type) {
            API = API_TODO;
        } else {
            API = API_HIST;
        }
        GetApproval2ListResponse result = new GetApproval2ListResponse();
        Map<String, String> params = new HashMap<>();
        try {
            params.put("category", "HOSTEL_EXCHANGE_APPLY");
            params.put("limit", "10");
            params.put("start", pageNum + "");
            params.put("valueMap[0].key", "userName");
            params.put("valueMap[0].value", !TextUtils.isEmpty(hostelApplyUserName) ? hostelApplyUserName : "");
            params.put("valueMap[1].key", "userCode");
            params.put("valueMap[1].value", !TextUtils.isEmpty(hostelApplyUserCode) ? hostelApplyUserCode : "");
            params.put("valueMap[2].key", "applyData");
            params.put("valueMap[2].value", hostelApplyTime > 0 ? TimeUtil.stampToDateStr(hostelApplyTime) : "");
            params.put("valueMap[3].key", "stationId");
            params.put("valueMap[3].value", !TextUtils.isEmpty(stationId) ? stationId : "");

            StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
            ZysHttpResponse<WorkflowDtos> response2 = ZysApiUtil.parseResponse(response, WorkflowDtos.class);
            result.success = response2.success && null != response2.data;
            if (result.success) {
                result.data = response2.data;
            } else {
                result.errorMessage = response2.errorMessage;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Same request as getApplyList, but for the HOSTEL_OUT_APPLY category.
     */
    public GetApproval2ListResponse getOutList(int type, int pageNum, final String hostelApplyStatuss,
            final String hostelApplyUserName, final String hostelApplyUserCode, final long hostelApplyTime,
            final String stationId, final String stationName) {
        String API;

        if (1 == type) {
            API = API_TODO;
        } else {
            API = API_HIST;
        }
        GetApproval2ListResponse result = new GetApproval2ListResponse();
        Map<String, String> params = new HashMap<>();
        try {
            params.put("category", "HOSTEL_OUT_APPLY");
            params.put("limit", "10");
            params.put("start", pageNum + "");
            params.put("valueMap[0].key", "userName");
            params.put("valueMap[0].value", !TextUtils.isEmpty(hostelApplyUserName) ? hostelApplyUserName : "");
            params.put("valueMap[1].key", "userCode");
            params.put("valueMap[1].value", !TextUtils.isEmpty(hostelApplyUserCode) ? hostelApplyUserCode : "");
            params.put("valueMap[2].key", "applyData");
            params.put("valueMap[2].value", hostelApplyTime > 0 ? TimeUtil.stampToDateStr(hostelApplyTime) : "");
            params.put("valueMap[3].key", "stationId");
            params.put("valueMap[3].value", !TextUtils.isEmpty(stationId) ? stationId : "");

            StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
            ZysHttpResponse<WorkflowDtos> response2 = ZysApiUtil.parseResponse(response, WorkflowDtos.class);
            result.success = response2.success && null != response2.data;
            if (result.success) {
                result.data = response2.data;
            } else {
                result.errorMessage = response2.errorMessage;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Builds the HOSTEL_CONFIRM query with only three filters, so userName, applyData and
     * stationId take indices 0 to 2 rather than the four-slot layout of the other methods. A new
     * filter here would take index 3.
     */
    public GetApproval2ListResponse getConfirmList(int type, int pageNum, final String hostelApplyUserName,
            final long hostelApplyTime,final String stationId) {
        String API;

        if (1 == type) {
            API = API_TODO;
        } else {
            API = API_HIST;
        }
        GetApproval2ListResponse result = new GetApproval2ListResponse();
        Map<String, String> params = new HashMap<>();
        try {
            // Page size, start and the empty-value rules below behave as in getApplyList.
            params.put("category", "HOSTEL_CONFIRM");
            params.put("limit", "10");
            params.put("start", pageNum + "");
            params.put("valueMap[0].key", "userName");
            params.put("valueMap[0].value", !TextUtils.isEmpty(hostelApplyUserName) ? hostelApplyUserName : "");
            params.put("valueMap[1].key", "applyData");
            params.put("valueMap[1].value", hostelApplyTime > 0 ? TimeUtil.stampToDateStr(hostelApplyTime) : "");
            params.put("valueMap[2].key", "stationId");
            params.put("valueMap[2].value", !TextUtils.isEmpty(stationId) ? stationId : "");

            StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
            ZysHttpResponse<WorkflowDtos> response2 = ZysApiUtil.parseResponse(response, WorkflowDtos.class);
            result.success = response2.success && null != response2.data;
            if (result.success) {
                result.data = response2.data;
            } else {
                result.errorMessage = response2.errorMessage;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }
}
