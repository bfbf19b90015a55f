/*
 * Fetches all warehouses from the warehouse listAll endpoint and wraps the outcome in a
 * GetWarehouseListResponse for the use case. It posts an empty parameter map, parses the JSON
 * reply into a list of WarehouseDto, and copies the success flag across unchanged.
 */
package com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.gateway;

import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.dto.WarehouseDto;
import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.interactor.GetWarehouseListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetWarehouseListGateway implements GetWarehouseListGateway {

    // 仓库列表接口
    private final static String API = "consume/api/v1/warehouse/listAll";

    /**
     * 获取仓库列表
     */
    @Override
    public GetWarehouseListResponse getWarehouseList() {
        Map<String, String> queryMap = new HashMap<>(); // 请求Q参
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // 根据Json字符串恢复对象
        ZysHttpResponse<List<WarehouseDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, WarehouseDto.class);
        GetWarehouseListResponse response = new GetWarehouseListResponse();
        response.success = httpResponse.success;
        // Data is copied only when the call succeeded and the reply held a list. A success with no
        // data keeps success true and leaves data null, so the use case then calls succeed(null).
        if (httpResponse.success && httpResponse.data != null) {
            // 请求成功
            response.data = httpResponse.data;
        } else {
            // 请求失败
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
