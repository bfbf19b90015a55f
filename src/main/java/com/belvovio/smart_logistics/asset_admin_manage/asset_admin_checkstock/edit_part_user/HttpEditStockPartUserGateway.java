/*
 * Fetches a page of stock check records in the same shape as
 * HttpGetAssetAdminCheckStockListGateway, but posts to the supplierUser/listByActions path. It
 * implements GetAssetAdminCheckStockListGateway and takes an AssetAdminCheckStockListRequest, so
 * it can be handed to GetAssetAdminCheckStockUseCase in place of that gateway. The request is
 * flattened into form fields, posted, parsed into AssetAdminCheckStockListDto and copied into a
 * GetAssetAdminCheckStockResponse.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.edit_part_user;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.AssetAdminCheckStockListDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.AssetAdminCheckStockListRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.GetAssetAdminCheckStockListGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway.GetAssetAdminCheckStockResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpEditStockPartUserGateway implements GetAssetAdminCheckStockListGateway {

    private static String API = "hqbase/api/v2/supplierUser/listByActions";
    private BaseHttp httpTool;

    public HttpEditStockPartUserGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }


    @Override
    public GetAssetAdminCheckStockResponse getAssetAdminStock(AssetAdminCheckStockListRequest listRequest) {
        GetAssetAdminCheckStockResponse response = new GetAssetAdminCheckStockResponse();

        Map<String, String> queryMap = new HashMap<>();
        // Request field names differ from the wire keys: createName goes as createUserName,
        // stockName as checkName and stockStatus as checkStatus. Unset fields are put in as null
        // values.
        queryMap.put("createUserName", listRequest.createName);
        queryMap.put("checkName", listRequest.stockName);
        queryMap.put("checkStatus", listRequest.stockStatus);
        queryMap.put("startTime", listRequest.startTime);
        queryMap.put("endTime", listRequest.endTime);

        // Paging is sent as decimal text, so the defaults start 1 and limit 10 go out as "1" and
        // "10".
        queryMap.put("start", "" + listRequest.start);
        queryMap.put("limit", "" + listRequest.limit);

        StringResponse stringResponse = httpTool.post(API, queryMap);

        ZysHttpResponse<AssetAdminCheckStockListDto> httpResponse
                = ZysApiUtil.parseResponse(stringResponse, AssetAdminCheckStockListDto.class);

        response.success = httpResponse.success;
        // data is kept only on success with a non-null body; otherwise errorMessage is copied, so
        // a success with an empty body yields success true and data null.
        if (response.success && httpResponse.data != null ){
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
