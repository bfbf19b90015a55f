/*
 * Sends the synchronous HTTP request for special items of one type and converts the parsed reply
 * into a GetItemSpecialResponse. It is called from the use case's network executor, not from the
 * UI thread.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetItemSpecialGateway {
    private static String API = "hostel/api/v1/hostel/goodsUniqueList";
    private BaseHttp httpTool;

    public HttpGetItemSpecialGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }

    public GetItemSpecialResponse getItemSpecial(int type) {
        Map<String, String> queryMap = new HashMap<>();
        // The type is sent as text, so 2 becomes "2".
        queryMap.put("goodsUniqueType", "" + type);
        queryMap.put("start", "1");
        queryMap.put("limit", "0");
        // Synchronous post that returns the raw reply, which ZysApiUtil parses into
        // ItemSpecialDtos.
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<ItemSpecialDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ItemSpecialDtos.class);
        GetItemSpecialResponse response = new GetItemSpecialResponse();
        // The success flag is copied as is, even when data is missing.
        response.success = httpResponse.success;
        // A reply that succeeds with null data leaves success true and both data and errorMessage
        // null, so the caller receives null data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
