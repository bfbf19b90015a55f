/*
 * Fetches one page of assets from a single list endpoint through three overloads that differ only
 * in which filters they put in the posted map. Each sends start and limit as decimal strings,
 * posts through the shared HttpTools client, parses the reply into AssetInfoListDto with
 * ZysApiUtil and copies its list into a GetAssetInfoResponse. Each call blocks on the post and
 * lets exceptions from the post or the parse reach the caller.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoListDto;
import com.belvovio.smart_logistics.asset_manage.asset_info.interactor.GetAssetInfoResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAssetInfoGateway implements GetAssetInfoGateway {
    private static final String API = "asset/api/v1/hqAssetInfo/list";

    @Override
    public GetAssetInfoResponse getAssetInfoList(int start, int limit, AssetInfoRequest request) {
        Map<String, String> valueMap = new HashMap<>();
        // Concatenating with an empty string turns the ints into text, so start 20 and limit 10
        // are sent as "20" and "10"; whether start is an offset or a page number is not fixed
        // here.
        valueMap.put("start", start+"");
        valueMap.put("limit", limit+"");
        // Request fields go in as they are, so null filters are sent as null map values; request
        // itself must not be null.
        valueMap.put("status", request.status);
        valueMap.put("ownerCompId", request.ownerCompId);
        valueMap.put("assetCode", request.assetCode);
        valueMap.put("assetName", request.assetName);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, valueMap);
        ZysHttpResponse<AssetInfoListDto> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse, AssetInfoListDto.class);
        GetAssetInfoResponse response = new GetAssetInfoResponse();
        response.success = zysHttpResponse.success;
        // A success with null data falls to the else branch: success stays true, data stays unset
        // and errorMessage takes whatever the parse produced.
        if (zysHttpResponse.success&&zysHttpResponse.data!=null) {
            response.data = zysHttpResponse.data.getList();
        } else {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public GetAssetInfoResponse getAssetInfoList(int start, int limit, Integer assetTypeId, String status) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("start", start+"");
        valueMap.put("limit", limit+"");
        valueMap.put("status", status);
        // assetTypeId is boxed so that null can mean no type filter, and only then is the key left
        // out; status is put even when it is null.
        if (assetTypeId!=null)   valueMap.put("assetTypeId", assetTypeId+"");
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, valueMap);
        ZysHttpResponse<AssetInfoListDto> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse, AssetInfoListDto.class);
        GetAssetInfoResponse response = new GetAssetInfoResponse();
        response.success = zysHttpResponse.success;
        if (zysHttpResponse.success&&zysHttpResponse.data!=null) {
            response.data = zysHttpResponse.data.getList();
        } else {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public GetAssetInfoResponse getAssetInfoList(int start, int limit, String startTime, String endTime, String assetCode, String assetName, String sn, int assetSource) {
        Map<String, String> valueMap = new HashMap<>();
        // The time bounds are passed on as given, and their format is not checked here.
        valueMap.put("createTimeStart", startTime);
        valueMap.put("createTimeEnd", endTime);
        valueMap.put("start", start+"");
        valueMap.put("limit", limit+"");
        valueMap.put("assetCode", assetCode);
        valueMap.put("assetName", assetName);
        valueMap.put("assetSn", sn);
        // An assetSource of 0 or below leaves the filter out; for example, 0 sends no assetSource
        // key and 2 sends "2".
        if (assetSource>0) {
            valueMap.put("assetSource", String.valueOf(assetSource));
        }
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, valueMap);
        ZysHttpResponse<AssetInfoListDto> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse, AssetInfoListDto.class);
        GetAssetInfoResponse response = new GetAssetInfoResponse();
        response.success = zysHttpResponse.success;
        if (zysHttpResponse.success&&zysHttpResponse.data!=null) {
            response.data = zysHttpResponse.data.getList();
        } else {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }
}
