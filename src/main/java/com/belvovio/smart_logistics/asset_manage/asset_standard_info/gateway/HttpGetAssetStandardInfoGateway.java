/*
 * Fetches standard asset records for one asset type by posting the type id to a fixed endpoint and
 * turning the parsed reply into a GetAssetStandardInfoResponse. It returns only once the reply is
 * in, so GetAssetStandardInfoUseCase calls it on its task executor.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.dto.AssetStandardInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info.interactor.GetAssetStandardInfoResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAssetStandardInfoGateway implements GetAssetStandardInfoGateway {

    private String API = "asset/api/v2/hqAssetStandardInfo/list";

    @Override
    public GetAssetStandardInfoResponse getAssetStandardInfo( String assetTypeId) {
        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("assetTypeId", assetTypeId);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<List<AssetStandardInfoDto>> httpResponse =
                ZysApiUtil.parseResponseToList(stringResponse, AssetStandardInfoDto.class);
        GetAssetStandardInfoResponse response = new GetAssetStandardInfoResponse();

        // A reply marked successful but with null data counts as a failure, so areaList is never
        // null when success is true; errorMessage then carries the parsed text, which may be null.
        response.success = httpResponse.success && httpResponse.data != null;

        if (response.success) {
            response.areaList = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
