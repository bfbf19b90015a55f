/*
 * Posts a repulse request for one transfer record to the server and turns the reply into a
 * RepulseAssetResponse. It takes its HTTP client from the HttpTools singleton rather than through
 * a constructor, so an instance needs no setup before repulse is called.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.interactor.RepulseAssetResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpRepulseAssetGateway implements RepulseAssetGateway {
    private String API = "asset/api/v1/hqAssetOperRecordTransfer/transferReturn";

    @Override
    public RepulseAssetResponse repulse(String recordId, String assetIds) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);
        queryMap.put("assetIds", assetIds);

        // Both ids go in as form values, and assetIds is passed through as a single string, so the
        // caller must already have packed several asset ids into that one string.
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        RepulseAssetResponse response = new RepulseAssetResponse();
        response.success = httpResponse.success;
        // errorMessage is copied only on failure and stays null when the call succeeds.
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
