/*
 * Implements the stock-check gateway by posting form parameters through an injected BaseHttp and
 * parsing the reply with ZysApiUtil.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpAddNewStockGateway implements AddNewStockGateway {
    /**
     * Every method posts to this one path; only the parameter set tells the calls apart.
     */
    private static String API = "asset/api/v1/hqAssetOperRecordCheck/save";
    private BaseHttp httpTool;
    /**
     * The injected client is kept for the gateway's lifetime and used for every call.
     */
    public HttpAddNewStockGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public ZysHttpResponse addNewStock(AddNewStockRequest request) {
        // Null request fields are still put, since HashMap accepts null values; the two date
        // bounds go out under purchaseDate keys though the request names them buyDate.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("checkName", request.checkName);
        queryMap.put("remark", request.remark);
        queryMap.put("purchaseDateStart", request.buyDateStart);
        queryMap.put("purchaseDateEnd", request.buyDateEnd);
        queryMap.put("checkUserIds", request.checkUserIds);
        queryMap.put("checkUserNames", request.checkUserNames);
        queryMap.put("userDeptIds", request.userDeptIds);
        queryMap.put("userDeptNames", request.userDeptNames);
        queryMap.put("userCompIds", request.userCompIds);
        queryMap.put("userCompNames", request.userCompNames);
        queryMap.put("ownerCompIds", request.ownerCompIds);
        queryMap.put("ownerCompNames", request.ownerCompNames);
        queryMap.put("assetTypeIds", request.assetTypeIds);
        queryMap.put("assetTypeNames", request.assetTypeNames);
        queryMap.put("areaIds", request.areaIds);
        queryMap.put("areaNames", request.areaNames);
        queryMap.put("keeperIds", request.keeperIds);
        queryMap.put("keeperNames", request.keeperNames);

        // Runs synchronously on the calling thread, which is why AddNewStockUseCase invokes it
        // from its worker executor.
        StringResponse stringResponse = this.httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        return httpResponse;

    }

    /**
     * Sends only recordId and checkStatus; the status value is passed through without validation.
     */
    @Override
    public ZysHttpResponse finishStock(String recordId, String checkStatus) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);
        queryMap.put("checkStatus", checkStatus);

        StringResponse stringResponse = this.httpTool.post(API, queryMap);
        return ZysApiUtil.parseResponse(stringResponse);
    }

    /**
     * Sends recordId with the new checker ids and names; the id and name strings are not checked
     * against each other.
     */
    @Override
    public ZysHttpResponse changeStockPartUserStock(String recordId, String checkUserIds, String checkUserNames) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);
        queryMap.put("checkUserIds", checkUserIds);
        queryMap.put("checkUserNames", checkUserNames);

        StringResponse stringResponse = this.httpTool.post(API, queryMap);
        return ZysApiUtil.parseResponse(stringResponse);
    }
}
