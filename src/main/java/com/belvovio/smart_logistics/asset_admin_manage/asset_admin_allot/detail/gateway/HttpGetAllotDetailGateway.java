/*
 * Fetches one transfer record's detail from the server through an injected BaseHttp client. It
 * parses the body into an AdminAllotDto and wraps the result in a GetAllotDetailResponse for the
 * use case.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto.AdminAllotDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAllotDetailGateway implements GetAllotDetailGateway {
    private static String API = "asset/api/v1/hqAssetOperRecordTransfer/detail";

    private BaseHttp httpTool;

    public HttpGetAllotDetailGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetAllotDetailResponse getAllotDetail(String recordId) {
        GetAllotDetailResponse response = new GetAllotDetailResponse();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);

        StringResponse stringResponse = httpTool.post(API, queryMap);

        // ZysApiUtil decodes the body into a ZysHttpResponse that carries success, errorMessage
        // and the typed data.
        ZysHttpResponse<AdminAllotDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, AdminAllotDto.class);
        response.success = httpResponse.success;

        // success is copied as it stands. A successful reply with no data therefore gives success
        // true, data null and the server's errorMessage, so callers must check data as well.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
