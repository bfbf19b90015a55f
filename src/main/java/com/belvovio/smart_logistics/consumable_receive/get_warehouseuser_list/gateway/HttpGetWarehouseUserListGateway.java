/*
 * Loads the warehouse user list by posting an empty parameter map to a fixed endpoint and parsing
 * the body as a list of WarehouseUserDto. The call blocks and runs on the use case's network
 * executor. The success flag is copied as is, and on success with data the parsed list replaces
 * the response's default list; otherwise the error message is carried instead.
 */
package com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.gateway;

import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.dto.WarehouseUserDto;
import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.interactor.GetWarehouseUserListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetWarehouseUserListGateway implements GetWarehouseUserListGateway {

    private static final String API = "consume/api/v2/warehouseUser/listForUser";

    @Override
    public GetWarehouseUserListResponse getWarehouseUserList() {
        // The endpoint takes no parameters, but post still receives a map, so an empty one is
        // passed.
        Map<String, String> queryMap = new HashMap<>();

        StringResponse stringResponse = HttpTools.getInstance()
                .getHttpTool().post(API, queryMap);
        ZysHttpResponse<List<WarehouseUserDto>> httpResponse =
                ZysApiUtil.parseResponseToList(stringResponse, WarehouseUserDto.class);

        GetWarehouseUserListResponse response = new GetWarehouseUserListResponse();
        response.success = httpResponse.success;
        // When data is null, response.data keeps its initial empty list, so a successful call
        // never hands the UI a null list.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
