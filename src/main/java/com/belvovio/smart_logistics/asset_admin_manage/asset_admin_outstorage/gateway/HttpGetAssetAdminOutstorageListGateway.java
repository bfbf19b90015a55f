/*
 * Fetches one page of outstorage records by POSTing filter and paging parameters through the
 * injected BaseHttp. ZysApiUtil parses the reply into AssetAdminOutstorageListDto, and the success
 * flag, data or error message are copied into the response.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAssetAdminOutstorageListGateway implements GetAssetAdminOutstorageListGateway {
    private static String API = "asset/api/v1/hqAssetOperRecordReceive/list";
    private BaseHttp httpTool;

    public HttpGetAssetAdminOutstorageListGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetAssetAdminOutstorageResponse getAssetAdminOutstorage(AssetAdminOutstorageListRequest request) {
        GetAssetAdminOutstorageResponse getAssetAdminOutstorageResponse = new GetAssetAdminOutstorageResponse();
        Map<String, String> queryMap = new HashMap<>();
        // Request field names differ from the names sent: handleName goes out as handlerName,
        // useName as userName and type as operType.
        queryMap.put("handlerName", request.handleName);//处理人名称（模糊查询），可为“”
        queryMap.put("userName", request.useName);//申请人名称（模糊查询），可为“”
        queryMap.put("startTime", request.startTime);//开始时间
        queryMap.put("endTime", request.endTime);//结束时间
        queryMap.put("operType", request.type);//记录类型（编码表），可为“”
        // Numbers are sent as decimal strings, so the defaults start 1 and limit 10 become "1" and
        // "10".
        queryMap.put("start", request.start + "");//分页查询-起始序号
        queryMap.put("limit", request.limit + "");//	分页查询-每页显示数

        StringResponse response = httpTool.post(API, queryMap);
        ZysHttpResponse<AssetAdminOutstorageListDto> zysHttpResponse = ZysApiUtil.parseResponse(response, AssetAdminOutstorageListDto.class);
        getAssetAdminOutstorageResponse.success = zysHttpResponse.success;
        // A success reply with null data keeps success true, leaves data null and copies the
        // reply's errorMessage instead.
        if (zysHttpResponse.success && zysHttpResponse.data != null) {
            getAssetAdminOutstorageResponse.data = zysHttpResponse.data;
        } else {
            getAssetAdminOutstorageResponse.errorMessage = zysHttpResponse.errorMessage;
        }

        return getAssetAdminOutstorageResponse;
    }
}
