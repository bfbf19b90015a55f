/*
 * Blocking post with no parameters to the mark-all-read endpoint. ReadallUsecase runs it in the
 * background and reports the result to the UI.
 */
package com.belvovio.smart_logistics.message.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;

/**
 * Marks all of the user's messages as read.
 */
public class ReadallGateway {
    private static final String API = "hqbase/api/v1/message/readAll";

    public ZysHttpResponse<String> readAll() {
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, new HashMap<>());
        return ZysApiUtil.parseResponse(stringResponse);
    }
}
