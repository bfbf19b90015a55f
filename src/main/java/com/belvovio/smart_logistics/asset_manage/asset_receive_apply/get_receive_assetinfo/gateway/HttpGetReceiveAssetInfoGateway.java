/*
 * Fetches a receive record's detail over HTTP. The record id is posted in a parameter map to the
 * record-detail endpoint. The string reply is parsed into a single ReceiveAssetInfoDto, and the
 * outcome is copied into a GetReceiveAssetInfoResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.dto.ReceiveAssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor.GetReceiveAssetInfoResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetReceiveAssetInfoGateway implements GetReceiveAssetInfoGateway {

    private static final String API = "asset/api/v1/hqAssetOperRecordReceive/detail";

    @Override
    public GetReceiveAssetInfoResponse getReceiveAssetInfoList(String recordId) {
        //发起网络请求
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        //解析请求结果
        ZysHttpResponse<ReceiveAssetInfoDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ReceiveAssetInfoDto.class);

        //返回结果
        GetReceiveAssetInfoResponse response = new GetReceiveAssetInfoResponse();
        // success is copied as is, so a successful reply with null data gives success true, data
        // null and no error message.
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
