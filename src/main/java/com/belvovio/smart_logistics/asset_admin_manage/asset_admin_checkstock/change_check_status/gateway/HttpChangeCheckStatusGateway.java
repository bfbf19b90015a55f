/*
 * Implements the check-status gateway over HTTP. Each method puts its string arguments into a map
 * and posts it to a fixed relative endpoint through the shared HttpTools instance. It parses the
 * reply with ZysApiUtil and copies the success flag into a ChangeCheckStatusResponse, adding the
 * error message only on failure. No exception is caught here, so network or parse errors reach the
 * caller.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.interactor.ChangeCheckStatusResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpChangeCheckStatusGateway implements ChangeCheckStatusGateway {

    /**
     * One relative endpoint path per operation; both go through the same post call.
     */
    private String API = "asset/api/v1/hqAssetOperRecordCheckResult/changeStatus";
    private String API_DELETE = "asset/api/v1/hqAssetOperRecordCheckResult/delete";

    @Override
    public ChangeCheckStatusResponse changeStatus(String recordId, String resultIds, String checkStatus) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);
        queryMap.put("resultIds", resultIds);
        queryMap.put("checkStatus", checkStatus);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        // The body is parsed as a plain String because only the success flag and error message are
        // read from it.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        ChangeCheckStatusResponse response = new ChangeCheckStatusResponse();
        response.success = httpResponse.success;
        // On success errorMessage is left null.
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public ChangeCheckStatusResponse delete(String recordId, String resultIds) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);
        queryMap.put("resultIds", resultIds);

        // Same request as changeStatus without the checkStatus field, sent to the delete endpoint.
        StringResponse stringResponse = HttpTools.getInstance().post(API_DELETE, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        ChangeCheckStatusResponse response = new ChangeCheckStatusResponse();
        response.success = httpResponse.success;
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}
