/*
 * Carries out return operations over HTTP. Each method copies fields of a
 * ReturnMyAssetBorrowRequest into a string map, posts it through the shared HttpTools client to a
 * relative endpoint, parses the reply with ZysApiUtil and maps it onto a
 * ReturnMyAssetBorrowResponse. The post returns its result directly, so each call blocks until the
 * reply arrives; ReturnMyAssetBorrowUseCase runs them on its task executor. Neither method catches
 * exceptions, so any thrown by the post or the parse reach the caller.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowRequest;
import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpReturnMyAssetBorrowGateway implements ReturnMyAssetBorrowGateway {
    /**
     * Endpoint for returning by borrow record, which receives the id under the key recordIds.
     */
    private static final String API = "asset/api/v1/hqAssetOperRecordBorrow/remand";
    /**
     * Endpoint for returning a single asset within a record; it also receives assetId.
     */
    private static final String API_ASSET = "asset/api/v1/hqAssetOperRecordBorrow/asset/remand";

    @Override
    public ReturnMyAssetBorrowResponse returnMyAssetBorrow(ReturnMyAssetBorrowRequest returnMyAssetBorrowRequest) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("returnHandlerName", returnMyAssetBorrowRequest.returnHandlerName);
        valueMap.put("returnHandlerId", returnMyAssetBorrowRequest.returnHandlerId);
        valueMap.put("returnTime", returnMyAssetBorrowRequest.returnTime);
        // The one id string from the request goes under the plural key recordIds here, while
        // returnAssetBorrow sends it as recordId.
        valueMap.put("recordIds", returnMyAssetBorrowRequest.recordId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, valueMap);
        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse);
        ReturnMyAssetBorrowResponse response = new ReturnMyAssetBorrowResponse();
        response.success = zysHttpResponse.success;
        // errorMessage is copied only on failure, so on success it stays null.
        if (!zysHttpResponse.success) {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }

    @Override
    public ReturnMyAssetBorrowResponse returnAssetBorrow(ReturnMyAssetBorrowRequest returnMyAssetBorrowRequest) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("returnHandlerName", returnMyAssetBorrowRequest.returnHandlerName);
        valueMap.put("returnHandlerId", returnMyAssetBorrowRequest.returnHandlerId);
        valueMap.put("returnTime", returnMyAssetBorrowRequest.returnTime);
        valueMap.put("recordId", returnMyAssetBorrowRequest.recordId);
        // Only this method sends assetId; if the request leaves it null, the map holds a null
        // value for that key.
        valueMap.put("assetId", returnMyAssetBorrowRequest.assetId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API_ASSET, valueMap);
        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse);
        ReturnMyAssetBorrowResponse response = new ReturnMyAssetBorrowResponse();
        response.success = zysHttpResponse.success;
        if (!zysHttpResponse.success) {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }
}
