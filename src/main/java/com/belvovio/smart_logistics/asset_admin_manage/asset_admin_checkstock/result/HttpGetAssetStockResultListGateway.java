/*
 * Fetches one page of stock-check results. It posts recordId, checkStatus, limit and start as
 * string form parameters through the injected BaseHttp, then parses the reply with ZysApiUtil into
 * an AssetStockResultListDto. success, data and errorMessage are copied into a
 * GetAssetStockResultResponse. The call runs synchronously on the caller's thread, which in
 * GetAssetStockResultListUseCase is the task executor.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAssetStockResultListGateway implements GetAssetStockResultListGateway {

    private static String API = "asset/api/v1/hqAssetOperRecordCheckResult/list";
    private BaseHttp httpTool;

    public HttpGetAssetStockResultListGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }


    @Override
    public GetAssetStockResultResponse getAssetStockReslut(AssetStockResultListRequest requestModel) {
        GetAssetStockResultResponse responseModel = new GetAssetStockResultResponse();

        Map<String,String> params = new HashMap<>();
        params.put("recordId",requestModel.recordId);
        params.put("checkStatus",requestModel.checkStatus);
        // Numbers are sent as text; the request defaults give limit "10" and start "1".
        params.put("limit",requestModel.limit + "");
        params.put("start",requestModel.start + "");

        StringResponse strResponse = this.httpTool.post(API,params);
        ZysHttpResponse<AssetStockResultListDto> zysResponse = ZysApiUtil.parseResponse(strResponse,AssetStockResultListDto.class);
        responseModel.success = zysResponse.success;
        // A success reply with null data keeps success true but leaves data null and copies
        // errorMessage, so callers must also check data.
        if (zysResponse.success && zysResponse.data != null) {
            responseModel.data = zysResponse.data;
        } else {
            responseModel.errorMessage = zysResponse.errorMessage;
        }
        return responseModel;
    }
}
