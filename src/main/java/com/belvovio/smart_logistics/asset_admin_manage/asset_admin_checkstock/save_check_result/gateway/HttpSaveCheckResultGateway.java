/*
 * Sends stock-check writes through the HttpTools singleton. saveResult posts a record id, a
 * resultIds value and whichever modifying-user fields are filled in. createSurplus posts a full
 * set of asset, location, owner, user and value fields. Both block on the post and parse the reply
 * with ZysApiUtil as a String payload. They return only a success flag, plus the server's error
 * message on failure, and the payload itself is dropped.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.CreateSurplusRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSaveCheckResultGateway implements SaveCheckResultGateway {

    /**
     * An instance field, unlike the static path in the list gateway; both methods post to this one
     * path.
     */
    private String API = "asset/api/v1/hqAssetOperRecordCheckResult/save";

    /**
     * Runs on the calling thread and returns only after the post and parse finish; this code
     * always returns a new response object.
     */
    @Override
    public SaveCheckResultResponse saveResult(SaveCheckResultRequest request) {

        // recordId and resultIds are always put, even when null. The modifying-user fields below
        // are put only when filled in.
        Map<String, String> params = new HashMap<>();
        params.put("recordId", request.recordId);
        params.put("resultIds", request.resultIds);
        // TextUtils.isEmpty is true for both null and "", so for example an area id of "" leaves
        // the key out instead of sending a blank value.
        if (!TextUtils.isEmpty(request.modifyUserAreaId)) {
            params.put("modifyUserAreaId", request.modifyUserAreaId);
        }
        if (!TextUtils.isEmpty(request.modifyUserAreaName)) {
            params.put("modifyUserAreaName", request.modifyUserAreaName);
        }
        if (!TextUtils.isEmpty(request.modifyUserAddress)) {
            params.put("modifyUserAddress", request.modifyUserAddress);
        }
        if (!TextUtils.isEmpty(request.modifyUserId)) {
            params.put("modifyUserId", request.modifyUserId);
        }
        if (!TextUtils.isEmpty(request.modifyUserName)) {
            params.put("modifyUserName", request.modifyUserName);
        }
        if (!TextUtils.isEmpty(request.modifyUserCompId)) {
            params.put("modifyUserCompId", request.modifyUserCompId);
        }
        if (!TextUtils.isEmpty(request.modifyUserCompCode)) {
            params.put("modifyUserCompCode", request.modifyUserCompCode);
        }
        if (!TextUtils.isEmpty(request.modifyUserCompName)) {
            params.put("modifyUserCompName", request.modifyUserCompName);
        }
        if (!TextUtils.isEmpty(request.modifyUserDeptId)) {
            params.put("modifyUserDeptId", request.modifyUserDeptId);
        }
        if (!TextUtils.isEmpty(request.modifyUserDeptCode)) {
            params.put("modifyUserDeptCode", request.modifyUserDeptCode);
        }
        // The singleton is fetched on each call, so this class needs no constructor wiring and
        // keeps no HTTP state of its own.
        StringResponse strResponse = HttpTools.getInstance().post(API, params);
        // The body is parsed as a String only to read success and errorMessage; its content is not
        // returned.
        ZysHttpResponse<String> zysResponse = ZysApiUtil.parseResponse(strResponse, String.class);

        SaveCheckResultResponse responseModel = new SaveCheckResultResponse();

        responseModel.success = zysResponse.success;

        // errorMessage stays null on success.
        if (!responseModel.success) {
            responseModel.errorMessage = zysResponse.errorMessage;
        }

        return responseModel;
    }

    /**
     * Unlike saveResult, every field here is put unconditionally, so null or empty request values
     * go into the map as they are. Because the map holds strings, price, service life and purchase
     * date arrive already formatted by the caller.
     */
    @Override
    public SaveCheckResultResponse createSurplus(CreateSurplusRequest request) {
        Map<String, String> params = new HashMap<>();
        params.put("recordId", request.recordId);
        params.put("assetTypeId", request.assetTypeId);
        params.put("assetTypeName", request.assetTypeName);
        params.put("standardAssetId", request.standardAssetId);
        params.put("assetName", request.assetName);
        params.put("assetBrand", request.assetBrand);
        params.put("assetSpec", request.assetSpec);
        params.put("assetUnit", request.assetUnit);
        params.put("assetPicUrl", request.assetPicUrl);
        params.put("assetSn", request.assetSn);
        params.put("userAreaId", request.userAreaId);
        params.put("userAreaName", request.userAreaName);
        params.put("purchaseDate", request.purchaseDate);
        params.put("userAddress", request.userAddress);
        params.put("assetRemark", request.assetRemark);
        params.put("keeperId", request.keeperId);
        params.put("keeperName", request.keeperName);

        // Owner company id, name and code are sent as a group, followed by the user, the user's
        // company, the user's department and then the value fields.
        params.put("ownerCompId", request.ownerCompId);
        params.put("ownerCompName", request.ownerCompName);
        params.put("ownerCompCode", request.ownerCompCode);

        params.put("userId", request.userId);
        params.put("userName", request.userName);

        params.put("userCompId", request.userCompId);
        params.put("userCompCode", request.userCompCode);
        params.put("userCompName", request.userCompName);

        params.put("userDeptId", request.userDeptId);
        params.put("userDeptCode", request.userDeptCode);
        params.put("userDeptName", request.userDeptName);

        params.put("assetServiceLife", request.assetServiceLife);
        params.put("assetPrice", request.assetPrice);
        params.put("assetSource", request.assetSource);

        // Posts to the same API path as saveResult, with the asset fields instead of resultIds.
        StringResponse strResponse = HttpTools.getInstance().post(API, params);
        ZysHttpResponse<String> zysResponse = ZysApiUtil.parseResponse(strResponse, String.class);

        // The response handling is the same as in saveResult: a success flag, plus the error
        // message only on failure.
        SaveCheckResultResponse responseModel = new SaveCheckResultResponse();

        responseModel.success = zysResponse.success;

        if (!responseModel.success) {
            responseModel.errorMessage = zysResponse.errorMessage;
        }

        return responseModel;
    }
}
