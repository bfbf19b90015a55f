/*
 * Submits an asset receive application by posting the request's three fields as form values to the
 * addApply endpoint, then maps the parsed reply onto an AssetReceiveApplyResponse. It runs
 * synchronously on the caller's thread, so AssetReceiveApplyUseCase calls it from its network
 * executor.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor.AssetReceiveApplyRequest;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor.AssetReceiveApplyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAssetReceiveApplyGateway implements AssetReceiveApplyGateway {
    private static final String API = "asset/api/v1/hqAssetReceiveApply/addApply";

    @Override
    public AssetReceiveApplyResponse assetReceiveApply(AssetReceiveApplyRequest request) {
        Map<String, String> queryMap = new HashMap<>();

        // Numbers become strings by concatenation, so applyType 2 is sent as "2"; applyContent
        // goes in unchanged.
        queryMap.put("applyTime", "" + request.applyTime);
        queryMap.put("applyType", "" + request.applyType);
        queryMap.put("applyContent", request.applyContent);

        StringResponse stringResponse;
        stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<String> httpResponse;
        // Only success and errorMessage are read from the parsed reply, and errorMessage stays
        // null when the call succeeds.
        httpResponse = ZysApiUtil.parseResponse(stringResponse);

        AssetReceiveApplyResponse response;
        response = new AssetReceiveApplyResponse();

        response.success = httpResponse.success;
        if (!httpResponse.success) {//请求出错
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
