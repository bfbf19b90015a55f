/*
 * Fetches the warning configuration list over HTTP. It posts to a fixed relative path through the
 * injected BaseHttp, parses the reply with ZysApiUtil into a list of AssetWarmDto, and copies the
 * outcome into a GetAssetWarmResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_warm.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_warm.gateway.dto.AssetWarmDto;
import com.belvovio.smart_logistics.asset_manage.asset_warm.interactor.GetAssetWarmResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

/**
 * 获取资产预警配置列表
 */
public class HttpGetAssetWarmGateway implements GetAssetWarmGateway {
    private final static String API = "asset/api/v1/hqAssetWarnConfig/list";
    private BaseHttp httpTool;
    public HttpGetAssetWarmGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }
    @Override
    public GetAssetWarmResponse getAssetWarmList() {
        // Synchronous: the reply is returned directly, so the use case calls this on its task
        // executor.
        StringResponse stringResponse = httpTool.post(API);
        ZysHttpResponse<List<AssetWarmDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse,AssetWarmDto.class);
        GetAssetWarmResponse response = new GetAssetWarmResponse();
        response.success = httpResponse.success;
        // A successful reply with null data leaves response.data null and copies the error message
        // instead, so callers can see success with no list.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
