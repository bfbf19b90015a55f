/*
 * Posts the asset id to the operation-log list endpoint and parses the reply into
 * AssetInfoRecordsDto. It then converts the result into a GetAssetInfoRecordsResponse. Success
 * needs both the parsed success flag and a non-null data body. In that case the list is copied
 * across, with a null list replaced by an empty one; otherwise only the error message is set.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto.AssetInfoRecordsDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.interactor.GetAssetInfoRecordsResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpGetAssetInfoRecordsGateway implements GetAssetInfoRecordsGateway {

    private String API = "asset/api/v1/hqAssetOperLog/list";

    @Override
    public GetAssetInfoRecordsResponse getAssetRecords(String assetId) {
        Map<String, String> params = new HashMap<>();
        params.put("assetId", assetId);

        // The response is returned directly, so the call waits for the server and should not run
        // on the UI thread.
        StringResponse response = HttpTools.getInstance().post(API, params);
        ZysHttpResponse<AssetInfoRecordsDto> httpResponse = ZysApiUtil.parseResponse(response, AssetInfoRecordsDto.class);

        GetAssetInfoRecordsResponse getAssetInfoRecordsResponse = new GetAssetInfoRecordsResponse();
        // A successful reply with null data counts as a failure, so errorMessage then comes from
        // httpResponse.
        getAssetInfoRecordsResponse.success = httpResponse.success && httpResponse.data != null;

        if (getAssetInfoRecordsResponse.success) {
            getAssetInfoRecordsResponse.infoExtList = httpResponse.data.list;

            if (getAssetInfoRecordsResponse.infoExtList == null) {
                getAssetInfoRecordsResponse.infoExtList = new ArrayList<>();
            }

        } else {
            getAssetInfoRecordsResponse.errorMessage = httpResponse.errorMessage;
        }

        return getAssetInfoRecordsResponse;
    }
}
