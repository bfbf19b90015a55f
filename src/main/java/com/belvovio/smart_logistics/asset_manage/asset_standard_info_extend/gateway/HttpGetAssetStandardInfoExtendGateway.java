/*
 * Fetches extended property configuration items for one asset by posting both ids to a fixed
 * endpoint and turning the parsed list reply into a GetAssetStandardInfoExtendResponse. It returns
 * only once the reply is in, which is why GetAssetStandardInfoExtendUseCase calls it on a worker
 * executor.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.interactor.GetAssetStandardInfoExtendResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAssetStandardInfoExtendGateway implements GetAssetStandardInfoExtendGateway {

    private String API = "asset/api/v1/hqAssetStandardInfoExtProp/list";


    @Override
    public GetAssetStandardInfoExtendResponse getAssetStandardInfoExtend(String assetTypeId, String assetId) {
        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("assetTypeId", assetTypeId);
        queryMap.put("assetId", assetId);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<List<AssetStandardInfoExtendDto>> httpResponse =
                ZysApiUtil.parseResponseToList(stringResponse, AssetStandardInfoExtendDto.class);
        GetAssetStandardInfoExtendResponse response = new GetAssetStandardInfoExtendResponse();

        // Success needs both the parsed flag and non-null data. An empty list still counts as
        // success, while missing data is a failure that carries the parsed error text.
        response.success = httpResponse.success && httpResponse.data != null;

        if (response.success) {
            response.areaList = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
