/*
 * Submits a stock check's result options to the server and reduces the parsed reply to a success
 * flag and an error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.interactor.SubmitCheckResultResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitCheckResultGateway implements SubmitCheckResultGateway {
    private String API = "asset/api/v1/hqAssetOperRecordCheck/submitCheckResult";
    @Override
    public SubmitCheckResultResponse submit(String recordId, String autoTransIn, String autoAlter, String autoClean) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);
        queryMap.put("autoTransIn", autoTransIn);
        queryMap.put("autoAlter", autoAlter);
        queryMap.put("autoClean", autoClean);

        // Uses the shared HttpTools singleton instead of an injected client, and blocks the
        // calling thread until the reply arrives.
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        // The payload is parsed as a String but discarded; only the status fields are used.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        SubmitCheckResultResponse response = new SubmitCheckResultResponse();
        response.success = httpResponse.success;
        // errorMessage is copied only on failure, so a successful response keeps it null.
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
