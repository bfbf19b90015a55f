/*
 * Sends a delete request for one check record. The id goes out as the single form field recordId
 * in a POST to the hqAssetOperRecordCheck/delete path, and ZysApiUtil parses the body into a
 * ZysHttpResponse that DeleteStockUseCase reads for success and errorMessage.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpDeleteStockGateway implements DeleteStockGateway {

    private static String API = "asset/api/v1/hqAssetOperRecordCheck/delete";
    private BaseHttp httpTool;

    public HttpDeleteStockGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }

    @Override
    public ZysHttpResponse deleteStock(String id) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", id);

        StringResponse stringResponse = httpTool.post(API, queryMap);

        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        return httpResponse;
    }
}
