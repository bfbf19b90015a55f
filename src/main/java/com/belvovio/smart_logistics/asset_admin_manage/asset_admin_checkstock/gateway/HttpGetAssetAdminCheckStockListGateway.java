/*
 * Fetches a page of stock check records by posting filters and paging as form fields to the
 * hqAssetOperRecordCheck/list path and parsing the reply into AssetAdminCheckStockListDto. The
 * parsed result is copied into a GetAssetAdminCheckStockResponse, the type
 * GetAssetAdminCheckStockUseCase branches on.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAssetAdminCheckStockListGateway implements GetAssetAdminCheckStockListGateway {

    private static String API = "asset/api/v1/hqAssetOperRecordCheck/list";
    private BaseHttp httpTool;

    public HttpGetAssetAdminCheckStockListGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }


    @Override
    public GetAssetAdminCheckStockResponse getAssetAdminStock(AssetAdminCheckStockListRequest listRequest) {
        GetAssetAdminCheckStockResponse response = new GetAssetAdminCheckStockResponse();

        Map<String, String> queryMap = new HashMap<>();
        // Request names map to server keys: createName to createUserName, stockName to checkName
        // and stockStatus to checkStatus.
        queryMap.put("createUserName", listRequest.createName);
        queryMap.put("checkName", listRequest.stockName);
        queryMap.put("checkStatus", listRequest.stockStatus);
        queryMap.put("startTime", listRequest.startTime);
        queryMap.put("endTime", listRequest.endTime);

        // Sent as decimal strings; with the defaults the page goes out as start "1" and limit
        // "10".
        queryMap.put("start", "" + listRequest.start);
        queryMap.put("limit", "" + listRequest.limit);

        StringResponse stringResponse = httpTool.post(API, queryMap);

        ZysHttpResponse<AssetAdminCheckStockListDto> httpResponse
                = ZysApiUtil.parseResponse(stringResponse, AssetAdminCheckStockListDto.class);

        response.success = httpResponse.success;
        // A success with a null body keeps success true but leaves data null and copies the
        // reply's errorMessage instead.
        if (response.success && httpResponse.data != null ){
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
