/*
 * Sends a new asset to the server as one HTTP POST with form fields and turns the parsed reply
 * into an AddAssetResponse. Each request field becomes one form field of the same name. Extension
 * properties are flattened into indexed keys. The call blocks until the reply arrives, so
 * AddAssetUseCase runs it on its task executor.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor.AddAssetRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor.AddAssetResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddAssetGateway implements AddAssetGateway {

    /**
     * Relative path; HttpTools supplies the base address.
     */
    private String API = "asset/api/v1/hqAssetInfo/add";

    @Override
    public AddAssetResponse add(AddAssetRequest request) {
        // Every field is put even when it is null, so the map always holds the same 27 fixed keys
        // plus any extension keys.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("assetId", request.assetId);
        queryMap.put("assetTypeId", request.assetTypeId);
        queryMap.put("standardAssetId", request.standardAssetId);
        queryMap.put("assetName", request.assetName);
        queryMap.put("assetCode", request.assetCode);
        queryMap.put("assetSn", request.assetSn);
        queryMap.put("assetBrand", request.assetBrand);
        queryMap.put("assetSpec", request.assetSpec);
        queryMap.put("assetUnit", request.assetUnit);
        queryMap.put("assetServiceLife", request.assetServiceLife);
        queryMap.put("assetPicUrl", request.assetPicUrl);
        queryMap.put("assetSource", request.assetSource);
        queryMap.put("purchaseDate", request.purchaseDate);
        queryMap.put("userAreaId", request.userAreaId);
        queryMap.put("userAddress", request.userAddress);
        queryMap.put("assetRemark", request.assetRemark);
        queryMap.put("keeperId", request.keeperId);
        queryMap.put("keeperName", request.keeperName);
        queryMap.put("ownerCompId", request.ownerCompId);
        queryMap.put("ownerCompName", request.ownerCompName);
        queryMap.put("ownerCompCode", request.ownerCompCode);
        queryMap.put("assetPrice", request.assetPrice);
        queryMap.put("repSupplierName", request.repSupplierName);
        queryMap.put("repContacts", request.repContacts);
        queryMap.put("repContactsTel", request.repContactsTel);
        queryMap.put("repExpireDate", request.repExpireDate);
        queryMap.put("repRemark", request.repRemark);
        // Each list entry adds two keys by index, for example a two-entry list gives
        // assetInfoExtPropList[0].extPropName through assetInfoExtPropList[1].extPropValue; a null
        // list adds none.
        if (request.assetInfoExtPropList != null) {
            for (int i = 0; i < request.assetInfoExtPropList.size(); i++) {
                queryMap.put(String.format("assetInfoExtPropList[%s].extPropName", i), request.assetInfoExtPropList.get(i).extPropName);
                queryMap.put(String.format("assetInfoExtPropList[%s].extPropValue", i), request.assetInfoExtPropList.get(i).extPropValue);
            }
        }

        StringResponse response = HttpTools.getInstance().post(API, queryMap);
        // The reply's data is parsed as a String but never read; only the success flag and error
        // message are used.
        ZysHttpResponse<String> result = ZysApiUtil.parseResponse(response, String.class);
        AddAssetResponse addAssetResponse = new AddAssetResponse();
        addAssetResponse.success = result.success;
        // errorMessage stays null on success.
        if (!addAssetResponse.success) {
            addAssetResponse.errorMessage = result.errorMessage;
        }

        return addAssetResponse;
    }
}
