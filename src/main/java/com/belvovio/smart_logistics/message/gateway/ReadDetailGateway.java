/*
 * Blocking post that sends one message id to the mark-read endpoint. ReadDetailUsecase calls it on
 * the network executor and only logs a failed result.
 */
package com.belvovio.smart_logistics.message.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks one message as read.
 */
public class ReadDetailGateway {
    private static final String API = "hqbase/api/v1/message/read";

    public ZysHttpResponse<String> read(int messageId) {
        Map<String, String> map = new HashMap<>();
        map.put("messageId", "" + messageId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, map);
        // Parsed with no target type, so data stays a String. Callers only check success.
        return ZysApiUtil.parseResponse(stringResponse);
    }
}
