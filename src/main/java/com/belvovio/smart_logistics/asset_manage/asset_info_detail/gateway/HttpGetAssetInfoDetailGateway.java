/*
 * Fetches an asset's extended properties over HTTP by posting the id to the detail endpoint,
 * parsing the reply into AssetInfoDetailDto and mapping it to a GetAssetInfoDetailResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.AssetInfoDetailDto;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor.GetAssetInfoDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpGetAssetInfoDetailGateway implements GetAssetInfoDetailGateway {
    private String API = "asset/api/v1/hqAssetInfo/detail";

    @Override
    public GetAssetInfoDetailResponse getAssetDetail(String assetId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("assetId", assetId);
        // Blocking HTTP call; GetAssetInfoDetailUseCase runs it on its task executor.
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<AssetInfoDetailDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, AssetInfoDetailDto.class);

        GetAssetInfoDetailResponse response = new GetAssetInfoDetailResponse();
        // A successful reply with no data body counts as failure, so the branch below can read
        // data without a null check.
        response.success = (httpResponse.success && httpResponse.data != null);

        if(response.success) {
            response.infoExtList = httpResponse.data.assetInfoExtPropList;
            // A missing property list becomes empty, so succeed receives a non-null list; on
            // failure infoExtList stays null and only errorMessage is set.
            if (response.infoExtList == null)
                response.infoExtList = new ArrayList<>();
        }
        else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
